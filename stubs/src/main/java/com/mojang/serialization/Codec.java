// Stand-in for the host class com.mojang.serialization.Codec (DataFixerUpper: Maven Central does not serve it).
package com.mojang.serialization;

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

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encodeStart(A value) { return encoder.apply(value); }
            public A parse(Object data) { return decoder.apply(data); }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((a, map) -> map.put(name, encodeStart(a)), map -> {
            // A missing key throws; DataFixerUpper reports it as a DataResult error instead.
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return parse(map.get(name));
        });
    }
}
