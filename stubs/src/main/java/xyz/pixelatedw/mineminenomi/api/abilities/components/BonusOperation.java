// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** How a bonus changes a component's value. */
public enum BonusOperation {
    ADD,
    MUL,
    SET;

    public float apply(float value, float amount) {
        switch (this) {
            case ADD:
                return value + amount;
            case MUL:
                return value * amount;
            default:
                return amount;
        }
    }

    /** The bonuses on one value of a component, by id; applied in the order added. */
    public static class BonusManager {
        private final Map<UUID, Bonus> bonuses = new LinkedHashMap<>();

        public void addBonus(UUID id, String name, BonusOperation operation, float amount) {
            this.bonuses.put(id, new Bonus(name, operation, amount));
        }

        public void removeBonus(UUID id) {
            this.bonuses.remove(id);
        }

        public boolean hasBonus(UUID id) {
            return this.bonuses.containsKey(id);
        }

        public void clearBonuses() {
            this.bonuses.clear();
        }

        public float applyBonus(float value) {
            float result = value;
            for (Bonus bonus : this.bonuses.values()) {
                result = bonus.operation.apply(result, bonus.amount);
            }
            return result;
        }
    }

    public static class Bonus {
        private final String name;
        private final BonusOperation operation;
        private final float amount;

        public Bonus(String name, BonusOperation operation, float amount) {
            this.name = name;
            this.operation = operation;
            this.amount = amount;
        }

        public String getName() {
            return this.name;
        }

        public BonusOperation getOperation() {
            return this.operation;
        }

        public float getAmount() {
            return this.amount;
        }
    }
}
