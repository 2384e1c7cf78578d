// Stand-in for Minecraft 1.16.5: net.minecraft.loot.conditions.RandomChance.
package net.minecraft.loot.conditions;
import net.minecraft.loot.LootContext;

public class RandomChance implements ILootCondition {
    private final float probability;

    private RandomChance(float probability) {
        this.probability = probability;
    }

    @Override
    public boolean test(LootContext context) {
        return context.func_216032_b().nextFloat() < probability;
    }

    public static ILootCondition.IBuilder func_216004_a(float probability) {
        return () -> new RandomChance(probability);
    }
}
