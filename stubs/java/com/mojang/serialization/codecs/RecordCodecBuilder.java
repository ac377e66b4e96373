// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record's MapCodec from its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of a record: its codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    /** The record codec that {@code builder} groups from its fields. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Groups the fields of one record. */
    public static final class Instance<O> {
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    /** Five grouped fields. */
    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        /** The codec that decodes the five fields and hands them to {@code constructor}. */
        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return new MapCodec<>() {
                @Override
                public O decode(JsonObject json) {
                    return constructor.apply(f1.codec.decode(json), f2.codec.decode(json),
                            f3.codec.decode(json), f4.codec.decode(json), f5.codec.decode(json));
                }

                @Override
                public void encode(O value, JsonObject json) {
                    put(f1, value, json);
                    put(f2, value, json);
                    put(f3, value, json);
                    put(f4, value, json);
                    put(f5, value, json);
                }
            };
        }

        private static <O, F> void put(RecordCodecBuilder<O, F> field, O value, JsonObject json) {
            field.codec.encode(field.getter.apply(value), json);
        }
    }
}
