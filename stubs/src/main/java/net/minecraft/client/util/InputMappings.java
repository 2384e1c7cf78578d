// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.util.InputMappings.
package net.minecraft.client.util;

import java.util.HashMap;
import java.util.Map;

/** Keys and mouse buttons by type and code. */
public class InputMappings {
    /** UNKNOWN */
    public static final Input field_197958_a = Type.KEYSYM.func_197944_a(-1);

    /** getKey */
    public static Input func_197954_a(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.func_197944_a(scanCode) : Type.KEYSYM.func_197944_a(keyCode);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Input> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        /** getOrCreate */
        public Input func_197944_a(int value) {
            // Every name here is prefix.code, so the unknown key is key.keyboard.-1; the game
            // instead registers fixed names for many inputs, such as key.keyboard.unknown for -1.
            return this.map.computeIfAbsent(value, code -> new Input(this.defaultPrefix + "." + code, this, code));
        }
    }

    public static final class Input {
        private final String name;
        private final Type type;
        private final int value;

        private Input(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        /** getType */
        public Type func_197938_b() {
            return this.type;
        }

        /** getValue */
        public int func_197937_c() {
            return this.value;
        }

        /** getName */
        public String func_197935_d() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
