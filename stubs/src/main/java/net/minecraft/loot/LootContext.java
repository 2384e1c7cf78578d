// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootContext.
package net.minecraft.loot;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LootContext {
    private final Map<LootParameter<?>, Object> params;
    private final Random random;

    private LootContext(Map<LootParameter<?>, Object> params, Random random) {
        this.params = params;
        this.random = random;
    }

    @SuppressWarnings("unchecked")
    public <T> T func_216031_c(LootParameter<T> parameter) {
        return (T) params.get(parameter);
    }

    public boolean func_216033_a(LootParameter<?> parameter) {
        return params.containsKey(parameter);
    }

    public Random func_216032_b() {
        return random;
    }

    public static class Builder {
        private final Map<LootParameter<?>, Object> params = new HashMap<>();
        private Random random = new Random();

        public <T> Builder func_216015_a(LootParameter<T> parameter, T value) {
            params.put(parameter, value);
            return this;
        }

        public <T> Builder func_216021_b(LootParameter<T> parameter, T value) {
            if (value == null) {
                params.remove(parameter);
            } else {
                params.put(parameter, value);
            }
            return this;
        }

        public Builder func_216023_a(Random random) {
            this.random = random;
            return this;
        }

        /**
         * Takes no parameter set and checks nothing, where the game's build rejects a context that
         * lacks a parameter its set requires.
         */
        public LootContext build() {
            return new LootContext(new HashMap<>(params), random);
        }
    }
}
