/*
 * Pays out territory-war spoils to players. A destruction reward gives Belly scaled by territory
 * level plus rolled loot, then, when the raider has a stake territory, adds a Belly bonus and one
 * more roll to that territory's vault. A vault transfer empties a fallen main territory's vault
 * and sends the contents either into the conqueror's own, different stake vault or straight to the
 * conqueror. Items handed to a player go into the inventory, and whatever does not fit is dropped
 * at the player.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class TerritoryWarRewards
{
    /**
     * Passes an empty structure key on to the loot rolls.
     */
    public static void grantDestructionReward(ServerWorld world, ServerPlayerEntity player, int territoryLevel)
    {
        grantDestructionReward(world, player, territoryLevel, "");
    }

    public static void grantDestructionReward(ServerWorld world, ServerPlayerEntity player, int territoryLevel, String structureKey)
    {
        // Levels below 1 are raised to 1, so a level 0 territory still pays 25000 Belly; level 4
        // pays 4 × 25000 = 100000.
        int level = Math.max(1, territoryLevel);

        long belly = 25000L * level;

        IEntityStats stats = EntityStatsCapability.get(player);
        // The amount is clamped to Integer.MAX_VALUE before the int cast so a very high level
        // cannot wrap to a negative change.
        if(stats != null && belly > 0L) stats.alterBelly((int) Math.min(belly, Integer.MAX_VALUE), StatChangeSource.COMMAND);

        List<ItemStack> loot = TerritoryVaultLoot.rollLoot(world, structureKey, level, 3);
        int infused = TerritoryVaultLoot.finalizeAllForPlayer(world, loot, player);
        for(ItemStack stack : loot)
        {
            // Insertion may take only part of a stack; whatever remains in it afterwards is
            // dropped at the player instead of being lost.
            player.field_71071_by.func_70441_a(stack);
            if(!stack.func_190926_b()) player.func_71019_a(stack, false);
        }

        // loot.size() counts rolled stacks, not single items, and is unchanged by the insertion
        // above.
        player.func_145747_a(new StringTextComponent("§6You plundered " + TerritoryEconomy.format(belly)
                + " Belly and " + loot.size() + " item(s) from the ruins."), player.func_110124_au());
        if(infused > 0)
        {
            player.func_145747_a(new StringTextComponent("§dA devil fruit stirs within one of your spoils..."), player.func_110124_au());
        }

        // The raid also feeds the raider's own main territory vault, if there is one.
        TerritoryData data = TerritoryData.get(world);
        String raiderMain = TerritoryWarManager.findStakeTerritory(world, player);
        // Raiders without a stake territory get only the personal reward above.
        if(raiderMain == null) return;

        long notoriety = TerritoryEconomy.getVaultPlunderBonus(belly);

        List<ItemStack> vaultLoot = TerritoryVaultLoot.rollLoot(world, structureKey, level, 1);
        // The vault is touched, and the message sent, only when there is a bonus or at least one
        // rolled item.
        if(notoriety > 0L || !vaultLoot.isEmpty())
        {
            data.addToVault(raiderMain, notoriety, vaultLoot);
            player.func_145747_a(new StringTextComponent("§eWord of the raid spreads. Your vault swells by "
                    + TerritoryEconomy.format(notoriety) + " Belly - and so does the prize for anyone who takes your territory."),
                    player.func_110124_au());
        }
    }

    public static void transferVault(ServerWorld world, TerritoryData.TerritoryEntry fallen, ServerPlayerEntity conqueror)
    {
        // Sub-territories are skipped, so only a main territory's vault is transferred.
        if(fallen.isSubTerritory()) return;
        TerritoryData data = TerritoryData.get(world);
        String fallenId = fallen.getTerritoryId();

        // Belly and items are taken out before any check, so the fallen vault ends empty whichever
        // branch runs.
        long belly = data.clearVaultBelly(fallenId);
        List<ItemStack> items = data.drainVaultItems(fallenId);
        // With nothing to hand over, no message is sent.
        if(belly <= 0L && items.isEmpty()) return;

        // A conqueror with a different main territory receives the spoils in that vault;
        // otherwise they are paid out directly to the player.
        String conquerorMain = TerritoryWarManager.findStakeTerritory(world, conqueror);
        // A conqueror with no stake territory, or whose stake is the fallen territory itself,
        // falls through to the direct payout.
        if(conquerorMain != null && !conquerorMain.equals(fallenId))
        {
            data.addToVault(conquerorMain, belly, items);
            conqueror.func_145747_a(new StringTextComponent("§6You seized the enemy vault: "
                    + TerritoryEconomy.format(belly) + " Belly and " + items.size()
                    + " item(s) now sit in your own vault."), conqueror.func_110124_au());
            return;
        }

        IEntityStats stats = EntityStatsCapability.get(conqueror);
        // Same clamp to Integer.MAX_VALUE as in the destruction reward before the int cast.
        if(stats != null && belly > 0L) stats.alterBelly((int) Math.min(belly, Integer.MAX_VALUE), StatChangeSource.COMMAND);

        int infusedSeized = TerritoryVaultLoot.finalizeAllForPlayer(world, items, conqueror);
        for(ItemStack stack : items)
        {
            conqueror.field_71071_by.func_70441_a(stack);
            if(!stack.func_190926_b()) conqueror.func_71019_a(stack, false);
        }
        conqueror.func_145747_a(new StringTextComponent("§6You seized the enemy vault: "
                + TerritoryEconomy.format(belly) + " Belly and " + items.size() + " item(s)."), conqueror.func_110124_au());
        if(infusedSeized > 0)
        {
            conqueror.func_145747_a(new StringTextComponent("§dA devil fruit stirs within one of your spoils..."), conqueror.func_110124_au());
        }
    }
}
