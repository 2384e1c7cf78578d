// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.functions.IncreaseLoyaltyFunction.
package xyz.pixelatedw.mineminenomi.data.functions;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootFunctionType;
import net.minecraft.loot.LootParameters;
import net.minecraft.loot.functions.ILootFunction;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** A loot function of mob drops: the killer gains loyalty (a player is sent his stats). */
public class IncreaseLoyaltyFunction implements ILootFunction {
    public static final LootFunctionType TYPE = new LootFunctionType();

    private final double amount;

    public IncreaseLoyaltyFunction(double amount) {
        this.amount = amount;
    }

    @Override
    public LootFunctionType func_230425_b_() {
        return TYPE;
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        return this.func_215859_a(stack, context);
    }

    /** run */
    protected ItemStack func_215859_a(ItemStack stack, LootContext context) {
        Entity killer = context.func_216031_c(LootParameters.field_216284_d);
        if (killer instanceof LivingEntity) {
            IEntityStats stats = EntityStatsCapability.get((LivingEntity) killer);
            if (stats != null && stats.alterLoyalty(this.amount, StatChangeSource.KILL_NPC) && killer instanceof PlayerEntity)
                WyNetwork.sendTo(new SSyncEntityStatsPacket(killer.func_145782_y(), stats), (PlayerEntity) killer);
        }
        return stack;
    }
}
