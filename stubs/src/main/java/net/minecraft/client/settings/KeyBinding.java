// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.settings.KeyBinding.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.util.InputMappings;

/**
 * A named key: pressing it sets it down and counts a click; func_151468_f takes one click at a time.
 * Every binding made is known by its name and by its key.
 */
public class KeyBinding implements Comparable<KeyBinding> {
    private static final Map<String, KeyBinding> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputMappings.Input defaultKey;
    private final String category;
    private InputMappings.Input key;
    private boolean isDown;
    private int clickCount;

    public KeyBinding(String name, int keyCode, String category) {
        this(name, InputMappings.Type.KEYSYM, keyCode, category);
    }

    public KeyBinding(String name, InputMappings.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.func_197944_a(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        ALL.put(name, this);
    }

    /** click: a press of a key counts a click on every binding to it */
    public static void func_197980_a(InputMappings.Input key) {
        for (KeyBinding binding : ALL.values()) {
            if (binding.key == key) {
                binding.clickCount++;
            }
        }
    }

    /** set: sets every binding to a key down or up */
    public static void func_197981_a(InputMappings.Input key, boolean down) {
        for (KeyBinding binding : ALL.values()) {
            if (binding.key == key) {
                binding.func_225593_a_(down);
            }
        }
    }

    /** releaseAll */
    public static void func_74506_a() {
        for (KeyBinding binding : ALL.values()) {
            binding.func_225593_a_(false);
        }
    }

    /** The binding of a name, or null. */
    public static KeyBinding get(String name) {
        return ALL.get(name);
    }

    /** Every binding made, in the order made. */
    public static List<KeyBinding> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(ALL.values()));
    }

    /** Presses this binding once: down, one click, then up. */
    public void press() {
        this.func_225593_a_(true);
        this.clickCount++;
    }

    /** isDown */
    public boolean func_151470_d() {
        return this.isDown;
    }

    /** consumeClick */
    public boolean func_151468_f() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    /** setDown */
    public void func_225593_a_(boolean down) {
        this.isDown = down;
    }

    /** getName */
    public String func_151464_g() {
        return this.name;
    }

    /** getCategory */
    public String func_151466_e() {
        return this.category;
    }

    /** getDefaultKey */
    public InputMappings.Input func_197977_i() {
        return this.defaultKey;
    }

    /** getKey (Forge) */
    public InputMappings.Input getKey() {
        return this.key;
    }

    /** setKey */
    public void func_197979_b(InputMappings.Input key) {
        this.key = key;
    }

    /** same key */
    public boolean func_197983_b(KeyBinding other) {
        return this.key.equals(other.key);
    }

    @Override
    public int compareTo(KeyBinding other) {
        int byCategory = this.category.compareTo(other.category);
        return byCategory != 0 ? byCategory : this.name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return this.name + "=" + this.key;
    }
}
