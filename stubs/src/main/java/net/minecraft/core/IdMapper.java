// Stand-in for the host class net.minecraft.core.IdMapper (Minecraft: no registry serves it).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdMapper<T> implements Iterable<T> {
    private final Map<T, Integer> tToId = new IdentityHashMap<>();
    private final List<T> idToT = new ArrayList<>();

    /**
     * Ids follow call order only; the game also offers addMapping and byId.
     */
    public void add(T value) {
        tToId.put(value, idToT.size());
        idToT.add(value);
    }

    public int getId(T value) {
        Integer id = tToId.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public Iterator<T> iterator() { return idToT.iterator(); }
}
