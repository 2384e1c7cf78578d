/*
 * Issues, re-ranks and confiscates a soulbound marine cape. giveCape looks the item up in the
 * registry, binds it to the player, flags it with a boolean NBT key and writes rank-based stats,
 * then inserts it into the inventory or drops it. Every later lookup scans the inventory slots for
 * a stack that carries the flag and is owned by the player, and acts only on the first match. Stat
 * values come from the two rank switch tables.
 */
package net.Jalverix.zitoenpiece.data.navy;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.SoulboundItemHelper;

/**
 * Helper class to manage the Marine Cape item lifecycle.
 * Gives, removes, updates rank, and keeps it as a soulbound item.
 */
public class MarineCapeHelper {

    /**
     * isMarineCape requires this key to be true, so capes of the same item without it are ignored
     * by every lookup here.
     */
    private static final String CAPE_TAG = "JalverixPiece_MarineCape";

    /**
     * Give a Marine Captain Cape to the player (soulbound).
     */
    public static void giveCape(ServerPlayerEntity player) {
        // Check if already has a cape
        if (hasCape(player)) return;

        // If the item is not registered, or yields an empty stack, giveCape returns silently with
        // no message to the player.
        Item capeItem = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("mineminenomi", "marine_captain_cape"));
        if (capeItem == null) return;

        ItemStack cape = new ItemStack(capeItem);
        if (cape.func_190926_b()) return;

        // Make it soulbound to this player
        SoulboundItemHelper.setOwner(cape, player);

        // Mark as ZP cape
        cape.func_196082_o().func_74757_a(CAPE_TAG, true);

        // Set stats based on current rank
        IContributionData data = ContributionCapability.get(player);
        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        // Caps the stored ordinal at the last rank: with nine ranks, an ordinal of 12 becomes
        // index 8.
        int rankOrd = Math.min(data.getMarineRankOrdinal(), allRanks.length - 1);
        FactionHelper.MarineRank rank = allRanks[rankOrd];
        updateCapeStats(cape, rank);

        // Give to player, drop it if the inventory is full
        if (!player.field_71071_by.func_70441_a(cape)) {
            // Runs only when the inventory add fails, so the cape is dropped at the player rather
            // than lost.
            player.func_71019_a(cape, false);
        }

        player.func_145747_a(new StringTextComponent(
                TextFormatting.AQUA + "[Navy] " + TextFormatting.WHITE + "You have been issued a " +
                TextFormatting.GOLD + "Marine Cape" + TextFormatting.WHITE + "! It is soulbound to you " +
                "and will grow stronger with your rank."), player.func_110124_au());
    }

    /**
     * Update the cape's stats when the player ranks up.
     */
    public static void updateCapeOnRankUp(ServerPlayerEntity player, FactionHelper.MarineRank newRank) {
        // Stops at the first owned, flagged stack; any further copies keep their old stats and
        // name.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (isMarineCape(stack) && isOwnedBy(stack, player)) {
                updateCapeStats(stack, newRank);
                return;
            }
        }
    }

    /**
     * Remove the Marine Cape from a player.
     */
    public static void removeCape(ServerPlayerEntity player) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (isMarineCape(stack) && isOwnedBy(stack, player)) {
                // Removes the whole stack count from slot i, then sends the message, and stops
                // there.
                player.field_71071_by.func_70298_a(i, stack.func_190916_E());
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Your Marine Cape has been confiscated."), player.func_110124_au());
                return;
            }
        }
    }

    /**
     * Update cape armor/toughness based on rank.
     */
    private static void updateCapeStats(ItemStack cape, FactionHelper.MarineRank rank) {
        int armor = getArmorForRank(rank);
        int toughness = getToughnessForRank(rank);

        // Store stats in NBT
        CompoundNBT tag = cape.func_196082_o();
        // The rank's values are written as NBT ints and a rank name string; the display name below
        // is rebuilt from the same rank on each call.
        tag.func_74768_a("CapeArmor", armor);
        tag.func_74768_a("CapeToughness", toughness);
        tag.func_74778_a("CapeRank", rank.name());

        // Set display name to show rank
        cape.func_200302_a(new StringTextComponent(
                TextFormatting.GOLD + "Marine Cape " + TextFormatting.GRAY +
                "(" + rank.getLocalizedName() + ")"));
    }

    /**
     * Armor points per rank. Ranks below Commander get no armor.
     */
    public static int getArmorForRank(FactionHelper.MarineRank rank) {
        // Example: CAPTAIN gives 5 armor here and 2 toughness in getToughnessForRank; every rank
        // not listed falls through to 0.
        switch (rank) {
            case COMMANDER:     return 4;
            case CAPTAIN:       return 5;
            case COMMODORE:     return 6;
            case VICE_ADMIRAL:  return 7;
            case ADMIRAL:       return 8;
            // FLEET_ADMIRAL shares ADMIRAL's value, so the top rank adds nothing further.
            case FLEET_ADMIRAL: return 8;
            default:            return 0;
        }
    }

    public static int getToughnessForRank(FactionHelper.MarineRank rank) {
        switch (rank) {
            case COMMANDER:     return 1;
            case CAPTAIN:       return 2;
            case COMMODORE:     return 3;
            case VICE_ADMIRAL:  return 4;
            case ADMIRAL:       return 5;
            case FLEET_ADMIRAL: return 5;
            default:            return 0;
        }
    }

    public static boolean isMarineCape(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        // Stacks that never got a tag return null and are not capes; a tag without the key reads
        // as false.
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_74767_n(CAPE_TAG);
    }

    public static boolean isOwnedBy(ItemStack stack, ServerPlayerEntity player) {
        // A stack with no recorded owner yields null and counts as not owned.
        UUID ownerUUID = SoulboundItemHelper.getOwnerUUID(player.field_70170_p, stack);
        return ownerUUID != null && ownerUUID.equals(player.func_110124_au());
    }

    /**
     * giveCape calls this to avoid issuing a second cape; a flagged cape owned by someone else
     * does not count.
     */
    public static boolean hasCape(ServerPlayerEntity player) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (isMarineCape(stack) && isOwnedBy(stack, player)) return true;
        }
        return false;
    }
}
