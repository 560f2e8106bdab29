// Stand-in for the host class com.mojang.serialization.MapCodec (DataFixerUpper: Maven Central does not serve it).
package com.mojang.serialization;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Stand-in simplification (see Codec): a codec for the fields of a map of plain Java data. */
public abstract class MapCodec<A> {
    public abstract A decode(Map<String, Object> input);

    public abstract void encode(A value, Map<String, Object> output);

    public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            public A decode(Map<String, Object> input) { return decoder.apply(input); }
            public void encode(A value, Map<String, Object> output) { encoder.accept(value, output); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((a, map) -> { }, map -> value.get());
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((s, map) -> encode(from.apply(s), map), map -> to.apply(decode(map)));
    }
}
