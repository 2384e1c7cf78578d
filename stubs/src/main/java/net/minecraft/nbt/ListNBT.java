// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.ListNBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbstractList directly, while the game puts CollectionNBT in between, a base it shares
 * with the array tags, so code typed to CollectionNBT cannot take this stub.
 */
public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> tags;
    private byte tagType;

    public ListNBT() {
        this(new ArrayList<>(), (byte) 0);
    }

    ListNBT(List<INBT> tags, byte tagType) {
        this.tags = tags;
        this.tagType = tagType;
    }

    @Override
    public void func_74734_a(DataOutput output) throws IOException {
        output.writeByte(tags.isEmpty() ? 0 : tagType);
        output.writeInt(tags.size());
        for (INBT tag : tags) {
            tag.func_74734_a(output);
        }
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    /** The type id of the elements. */
    public int func_230528_d__() {
        return tagType;
    }

    @Override
    public ListNBT func_74737_b() {
        List<INBT> copy = new ArrayList<>();
        for (INBT tag : tags) {
            copy.add(tag.func_74737_b());
        }
        return new ListNBT(copy, tagType);
    }

    @Override
    public INBT get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public INBT set(int index, INBT tag) {
        INBT old = get(index);
        if (!accepts(tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.func_74732_a() + " to list of " + tagType);
        }
        tags.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, INBT tag) {
        if (!accepts(tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.func_74732_a() + " to list of " + tagType);
        }
        tags.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        INBT old = tags.remove(index);
        if (tags.isEmpty()) {
            tagType = 0;
        }
        return old;
    }

    @Override
    public void clear() {
        tags.clear();
        tagType = 0;
    }

    private boolean accepts(INBT tag) {
        if (tag.func_74732_a() == 0) {
            return false;
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
            return true;
        }
        return tagType == tag.func_74732_a();
    }

    public CompoundNBT func_150305_b(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundNBT) {
            return (CompoundNBT) tags.get(index);
        }
        return new CompoundNBT();
    }

    public ListNBT func_202169_b(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof ListNBT) {
            return (ListNBT) tags.get(index);
        }
        return new ListNBT();
    }

    public String func_150307_f(int index) {
        if (index < 0 || index >= tags.size()) {
            return "";
        }
        return tags.get(index).func_150285_a_();
    }

    public int func_186858_c(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof IntNBT) {
            return ((IntNBT) tags.get(index)).func_150287_d();
        }
        return 0;
    }

    public int[] func_150306_c(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof IntArrayNBT) {
            return ((IntArrayNBT) tags.get(index)).func_150302_c();
        }
        return new int[0];
    }

    public double func_150309_d(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof DoubleNBT) {
            return ((DoubleNBT) tags.get(index)).func_150286_g();
        }
        return 0.0D;
    }

    public float func_150308_e(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof FloatNBT) {
            return ((FloatNBT) tags.get(index)).func_150288_h();
        }
        return 0.0F;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListNBT && ((ListNBT) other).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < tags.size(); i++) {
            builder.append(i == 0 ? "" : ",").append(tags.get(i));
        }
        return builder.append(']').toString();
    }

    @Override
    public String func_150285_a_() {
        return toString();
    }
}
