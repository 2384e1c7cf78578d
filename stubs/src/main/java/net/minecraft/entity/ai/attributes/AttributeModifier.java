// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.AttributeModifier.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, Supplier<String> name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a() { return this.id; }
    public String func_233757_b_() { return this.name.get(); }
    public Operation func_220375_c() { return this.operation; }
    public double func_111164_d() { return this.amount; }

    @Override
    public boolean equals(Object other) {
        // Like Minecraft, this compares ids alone, but it uses instanceof where Minecraft requires
        // the exact same class, so here a subclass instance can equal a plain modifier with the
        // same id.
        return this == other || (other instanceof AttributeModifier && this.id.equals(((AttributeModifier) other).id));
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + this.amount + ", operation=" + this.operation + ", name='" + this.name.get() + "', id=" + this.id + "}";
    }

    public enum Operation {
        ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);

        private final int id;

        Operation(int id) {
            this.id = id;
        }

        public int func_220371_a() { return this.id; }

        public static Operation func_220372_a(int id) {
            for (Operation operation : values()) if (operation.id == id) return operation;
            throw new IllegalArgumentException("No operation with value " + id);
        }
    }
}
