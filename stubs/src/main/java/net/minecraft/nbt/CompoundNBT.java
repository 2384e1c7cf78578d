// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.CompoundNBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
    private final Map<String, INBT> tagMap;

    public CompoundNBT() {
        // Keeps entries in insertion order, which write and toString follow; the game backs a new
        // compound with a hash map, whose order is not fixed.
        this(new LinkedHashMap<>());
    }

    CompoundNBT(Map<String, INBT> tagMap) {
        this.tagMap = tagMap;
    }

    @Override
    public void func_74734_a(DataOutput output) throws IOException {
        for (Map.Entry<String, INBT> entry : tagMap.entrySet()) {
            output.writeByte(entry.getValue().func_74732_a());
            output.writeUTF(entry.getKey());
            entry.getValue().func_74734_a(output);
        }
        output.writeByte(0);
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    /** Deep copy. */
    @Override
    public CompoundNBT func_74737_b() {
        Map<String, INBT> copy = new LinkedHashMap<>();
        for (Map.Entry<String, INBT> entry : tagMap.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().func_74737_b());
        }
        return new CompoundNBT(copy);
    }

    /** The keys. */
    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    /** Number of entries. */
    public int func_186856_d() {
        return tagMap.size();
    }

    public boolean isEmpty() {
        return tagMap.isEmpty();
    }

    // ---- put ----

    public INBT func_218657_a(String key, INBT value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, ByteNBT.func_229671_a_(value));
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, ShortNBT.func_229701_a_(value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, IntNBT.func_229692_a_(value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, LongNBT.func_229698_a_(value));
    }

    public void func_74776_a(String key, float value) {
        tagMap.put(key, FloatNBT.func_229689_a_(value));
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, DoubleNBT.func_229684_a_(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, StringNBT.func_229705_a_(value));
    }

    public void func_74773_a(String key, byte[] value) {
        tagMap.put(key, new ByteArrayNBT(value));
    }

    public void func_74783_a(String key, int[] value) {
        tagMap.put(key, new IntArrayNBT(value));
    }

    public void func_197644_a(String key, long[] value) {
        tagMap.put(key, new LongArrayNBT(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public void func_186854_a(String key, UUID value) {
        tagMap.put(key, NBTUtil.func_240626_a_(value));
    }

    // ---- contains / remove ----

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /** The type id of the tag under the key, 0 if none. */
    public byte func_150299_b(String key) {
        INBT tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    /** Whether the key holds a tag of the type (99: any number). */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        }
        if (type != 99) {
            return false;
        }
        return id >= 1 && id <= 6;
    }

    public boolean func_186855_b(String key) {
        INBT tag = tagMap.get(key);
        return tag instanceof IntArrayNBT && ((IntArrayNBT) tag).func_150302_c().length == 4;
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    // ---- get ----

    public INBT func_74781_a(String key) {
        return tagMap.get(key);
    }

    private NumberNBT number(String key) {
        return func_150297_b(key, 99) ? (NumberNBT) tagMap.get(key) : null;
    }

    public byte func_74771_c(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0 : tag.func_150290_f();
    }

    public short func_74765_d(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0 : tag.func_150289_e();
    }

    public int func_74762_e(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0 : tag.func_150287_d();
    }

    public long func_74763_f(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0L : tag.func_150291_c();
    }

    public float func_74760_g(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0.0F : tag.func_150288_h();
    }

    public double func_74769_h(String key) {
        NumberNBT tag = number(key);
        return tag == null ? 0.0D : tag.func_150286_g();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : "";
    }

    public byte[] func_74770_j(String key) {
        return func_150297_b(key, 7) ? ((ByteArrayNBT) tagMap.get(key)).func_150292_c() : new byte[0];
    }

    public int[] func_74759_k(String key) {
        return func_150297_b(key, 11) ? ((IntArrayNBT) tagMap.get(key)).func_150302_c() : new int[0];
    }

    public long[] func_197645_o(String key) {
        return func_150297_b(key, 12) ? ((LongArrayNBT) tagMap.get(key)).func_197652_h() : new long[0];
    }

    public CompoundNBT func_74775_l(String key) {
        return func_150297_b(key, 10) ? (CompoundNBT) tagMap.get(key) : new CompoundNBT();
    }

    /** The list under the key if its elements have the type, else an empty list. */
    public ListNBT func_150295_c(String key, int type) {
        if (func_150297_b(key, 9)) {
            ListNBT list = (ListNBT) tagMap.get(key);
            if (list.isEmpty() || list.func_230528_d__() == type) {
                return list;
            }
        }
        return new ListNBT();
    }

    public UUID func_186857_a(String key) {
        return NBTUtil.func_186860_b(tagMap.get(key));
    }

    /** Copies every entry of the other compound into this one, merging nested compounds. */
    public CompoundNBT func_197643_a(CompoundNBT other) {
        for (Map.Entry<String, INBT> entry : other.tagMap.entrySet()) {
            INBT value = entry.getValue();
            if (value instanceof CompoundNBT && func_150297_b(entry.getKey(), 10)) {
                func_74775_l(entry.getKey()).func_197643_a((CompoundNBT) value);
            } else {
                tagMap.put(entry.getKey(), value.func_74737_b());
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundNBT && ((CompoundNBT) other).tagMap.equals(tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, INBT> entry : tagMap.entrySet()) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            // Appends each key as it is, where the game quotes a key holding characters other than
            // letters, digits and . _ + -, so a key "a b" holding a byte 1 prints {a b:1b} here.
            builder.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
}
