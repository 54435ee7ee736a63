/*
 * Restricts the lookup and removal methods of a raw ArrayList to TypeNode arguments. Each Object
 * overload casts a TypeNode to the typed overload, which calls the ArrayList version; other
 * arguments return false or -1 without scanning the list.
 */
package app.typeinference;

import java.util.ArrayList;

public final class TypedList extends ArrayList implements TypedCollection {
    public TypedList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof TypeNode) {
            return contains((TypeNode) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof TypeNode) {
            return indexOf((TypeNode) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof TypeNode) {
            return lastIndexOf((TypeNode) obj);
        }
        return -1;
    }

    /**
     * The cast selects remove(TypeNode), not remove(int), so an element is removed by equality;
     * remove(int) is still inherited unchanged.
     */
    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TypeNode) {
            return remove((TypeNode) obj);
        }
        return false;
    }

    /**
     * Final and routed through getSize, so size and getSize always agree.
     */
    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(TypeNode typeNode) {
        return super.contains(typeNode);
    }

    public int indexOf(TypeNode typeNode) {
        return super.indexOf(typeNode);
    }

    public int lastIndexOf(TypeNode typeNode) {
        return super.lastIndexOf(typeNode);
    }

    public boolean remove(TypeNode typeNode) {
        return super.remove(typeNode);
    }
}
