// Stand-in for the host class com.mojang.serialization.Codec (DataFixerUpper: Maven Central does not serve it).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in simplification: no DynamicOps; a codec turns a value into plain Java data (Map, List, String, Number,
 * Boolean) with encodeStart and back with parse.
 */
public interface Codec<A> {
    Object encodeStart(A value);

    A parse(Object data);

    Codec<String> STRING = of(s -> s, o -> (String) o);
    Codec<Boolean> BOOL = of(b -> b, o -> (Boolean) o);
    Codec<Integer> INT = of(i -> i, o -> ((Number) o).intValue());
    Codec<Long> LONG = of(l -> l, o -> ((Number) o).longValue());
    Codec<Float> FLOAT = of(f -> f, o -> ((Number) o).floatValue());
    Codec<Double> DOUBLE = of(d -> d, o -> ((Number) o).doubleValue());

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encodeStart(A value) { return encoder.apply(value); }
            public A parse(Object data) { return decoder.apply(data); }
        };
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeStart(from.apply(s)), o -> to.apply(parse(o)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(encodeStart(a));
            return out;
        }, o -> {
            List<A> out = new ArrayList<>();
            for (Object e : (List<?>) o) out.add(parse(e));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((a, map) -> map.put(name, encodeStart(a)), map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return parse(map.get(name));
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of((a, map) -> {
            if (!a.equals(defaultValue)) map.put(name, encodeStart(a));
        }, (Map<String, Object> map) -> map.containsKey(name) ? parse(map.get(name)) : defaultValue);
    }
}
