// Stand-in for DataFixerUpper's Codec: decodes a value from gson JSON and encodes it back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Optional;
import java.util.function.Function;

/** Two-way conversion between a value and its JSON form. */
public interface Codec<A> {
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);

    /** Reads a value; throws {@link IllegalArgumentException} on malformed input. */
    A decode(JsonElement json);

    JsonElement encode(A value);

    /** A codec from a decoding and an encoding function. */
    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                try {
                    return decoder.apply(json);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("Cannot decode " + json + ": " + e.getMessage(), e);
                }
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    /** A required field of an object; decoding fails when it is missing. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
                return codec.decode(json.get(name));
            }

            @Override
            public void encode(A value, JsonObject json) {
                json.add(name, codec.encode(value));
            }
        };
    }

    /** An optional field of an object, empty when missing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject json) {
                return json.has(name) ? Optional.of(codec.decode(json.get(name))) : Optional.empty();
            }

            @Override
            public void encode(Optional<A> value, JsonObject json) {
                value.ifPresent(v -> json.add(name, codec.encode(v)));
            }
        };
    }
}
