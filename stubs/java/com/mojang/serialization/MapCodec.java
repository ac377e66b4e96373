// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads and writes a value as fields of a JSON object. */
public interface MapCodec<A> {
    A decode(JsonObject json);

    void encode(A value, JsonObject json);

    /** This codec, giving {@code fallback} where the field is missing or cannot be decoded. */
    default MapCodec<A> orElse(A fallback) {
        MapCodec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                try {
                    return codec.decode(json);
                } catch (IllegalArgumentException e) {
                    return fallback;
                }
            }

            @Override
            public void encode(A value, JsonObject json) {
                codec.encode(value, json);
            }
        };
    }

    /** One field of a record, read back from the record by {@code getter}. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
