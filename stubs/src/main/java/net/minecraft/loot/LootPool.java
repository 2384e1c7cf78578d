// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootPool.
package net.minecraft.loot;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.item.ItemStack;

import net.minecraft.loot.conditions.ILootCondition;
import net.minecraft.loot.functions.ILootFunction;

public class LootPool {
    private final String name;
    private final RandomValueRange rolls;
    private final List<ItemLootEntry> entries;
    private final List<ILootCondition> conditions;
    private final List<ILootFunction> functions;

    private LootPool(String name, RandomValueRange rolls, List<ItemLootEntry> entries, List<ILootCondition> conditions,
            List<ILootFunction> functions) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
        this.functions = functions;
    }

    public String getName() {
        return name;
    }

    public RandomValueRange getRolls() {
        return rolls;
    }

    public List<ItemLootEntry> getEntries() {
        return entries;
    }

    public List<ILootCondition> getConditions() {
        return conditions;
    }

    public List<ILootFunction> getFunctions() {
        return functions;
    }

    /** When its conditions hold, rolls the pool: each roll picks an entry by weight, whose item goes through the functions. */
    public void func_216091_a(Consumer<ItemStack> output, LootContext context) {
        for (ILootCondition condition : conditions) {
            if (!condition.test(context)) return;
        }
        int totalWeight = 0;
        for (ItemLootEntry entry : entries) totalWeight += entry.getWeight();
        // The number of rolls comes from the range alone; the game adds bonus rolls scaled by the
        // context's luck and lets each entry's quality change its weight with luck.
        for (int roll = rolls.func_186511_a(context.func_216032_b()); roll > 0 && totalWeight > 0; roll--) {
            int pick = context.func_216032_b().nextInt(totalWeight);
            for (ItemLootEntry entry : entries) {
                pick -= entry.getWeight();
                if (pick < 0) {
                    ItemStack stack = new ItemStack(entry.getItem());
                    for (ILootFunction function : functions) stack = function.apply(stack, context);
                    if (!stack.func_190926_b()) output.accept(stack);
                    break;
                }
            }
        }
    }

    public static Builder func_216096_a() {
        return new Builder();
    }

    public static class Builder {
        private String name;
        private RandomValueRange rolls = new RandomValueRange(1.0F);
        private final List<ItemLootEntry> entries = new ArrayList<>();
        private final List<ILootCondition> conditions = new ArrayList<>();
        private final List<ILootFunction> functions = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder func_216046_a(RandomValueRange rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder func_216045_a(ItemLootEntry.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder func_212840_b_(ILootCondition.IBuilder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder func_212841_b_(ILootFunction.IBuilder function) {
            functions.add(function.func_216052_b());
            return this;
        }

        public LootPool func_216044_b() {
            return new LootPool(name, rolls, new ArrayList<>(entries), new ArrayList<>(conditions), new ArrayList<>(functions));
        }
    }
}
