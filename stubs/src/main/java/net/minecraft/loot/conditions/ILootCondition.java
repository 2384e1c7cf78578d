// Stand-in for Minecraft 1.16.5: net.minecraft.loot.conditions.ILootCondition.
package net.minecraft.loot.conditions;
import java.util.function.Predicate;

import net.minecraft.loot.LootContext;

public interface ILootCondition extends Predicate<LootContext> {
    @FunctionalInterface
    interface IBuilder {
        ILootCondition build();
    }
}
