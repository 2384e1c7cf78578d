// Stand-in for Minecraft 1.16.5: net.minecraft.util.NonNullList, a list that holds no nulls.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list = new ArrayList<>();

    protected NonNullList() {
    }

    /** create */
    public static <E> NonNullList<E> func_191196_a() {
        // Only the growable form; the game's fixed-size withSize list with a default is absent.
        return new NonNullList<>();
    }

    @Override
    public E get(int index) {
        return this.list.get(index);
    }

    @Override
    public E set(int index, E element) {
        return this.list.set(index, Objects.requireNonNull(element));
    }

    @Override
    public void add(int index, E element) {
        this.list.add(index, Objects.requireNonNull(element));
    }

    @Override
    public E remove(int index) {
        return this.list.remove(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }
}
