// Stand-in for Minecraft 1.16.5: net.minecraft.world.GameRules.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final RuleKey<BooleanValue> field_223600_c = new RuleKey<>("keepInventory", false);
    public static final RuleKey<BooleanValue> field_223603_f = new RuleKey<>("doMobGriefing", true);

    private final Map<RuleKey<?>, Boolean> booleans = new HashMap<>();

    public boolean func_223586_b(RuleKey<BooleanValue> key) {
        return this.booleans.getOrDefault(key, key.defaultValue);
    }

    /**
     * The game's class has no such method: a rule changes through its value object, which is told
     * the server.
     */
    public void set(RuleKey<BooleanValue> key, boolean value) {
        this.booleans.put(key, value);
    }

    public static final class RuleKey<T> {
        private final String name;
        private final boolean defaultValue;

        public RuleKey(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String func_223576_a() { return this.name; }

        @Override
        public String toString() { return this.name; }
    }

    public static class BooleanValue {
    }
}
