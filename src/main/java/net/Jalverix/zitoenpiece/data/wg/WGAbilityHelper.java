package net.Jalverix.zitoenpiece.data.wg;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.abilities.intelligence.MaskAbility;
import net.Jalverix.zitoenpiece.compat.YokaiProxy;
import net.Jalverix.zitoenpiece.compat.yokai.YokaiPerks;
import net.Jalverix.zitoenpiece.data.lastname.ILastNameData;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.Jalverix.zitoenpiece.data.profession.ProfessionSwitchHelper;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.events.wg.WGDeathHandler;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModArmors;

/**
 * Applies rank-tied perks, items and abilities for a player's WG rank.
 */
public final class WGAbilityHelper {

    /**
     * NBT boolean key set to true on granted bubbles, so other code can find them by this name.
     */
    public static final String SOULBOUND_TAG = "ZPSoulbound";

    private WGAbilityHelper() {}

    /** Grant the perks, items and abilities appropriate for `rank`. */
    public static void applyForRank(ServerPlayerEntity player, @Nullable WGRank rank) {
        if (player == null) return;

        // Holy Knights, their Supreme Commander and Gorosei keep Loyalty at least 60.
        if (rank == WGRank.HOLY_KNIGHT
            || rank == WGRank.HK_SUPREME_COMMANDER
            || rank == WGRank.GOROSEI) {
            IEntityStats stats = EntityStatsCapability.get(player);
            // Loyalty is only raised to the floor. Values above 60 are left unchanged.
            if (stats != null && stats.getLoyalty() < 60.0D) {
                stats.setLoyalty(60.0D);
            }
        }

        // Yokai perks, only when the Yokai compat is loaded
        if (YokaiProxy.LOADED) {
            YokaiPerks.apply(player, rank);
        }

        // Celestial ranks get the bubble and a house seat.
        if (rank != null && rank.getBranch() == WGBranch.CELESTIAL) {
            giveBubble(player);
            ensureHouse(player);
        }

        // Profession bridge: Gorosei restores the former profession; any other
        // Celestial rank forces the player unemployed.
        if (rank == WGRank.GOROSEI) {
            ProfessionSwitchHelper.restoreFormer(player);
        } else if (rank != null && rank.getBranch() == WGBranch.CELESTIAL) {
            ProfessionSwitchHelper.forceUnemployed(player);
        }

        if (rank == WGRank.CP0
            || rank == WGRank.CP0_CHIEF) {
            restoreMask(player);
        }
    }

    /**
     * Grant the Celestial Dragon bubble, tagged as soulbound.
     */
    public static void giveBubble(ServerPlayerEntity player) {
        Item bubble = ModArmors.CELESTIAL_DRAGON_BUBBLE.get();
        // Idempotent — only grant if not already in the inventory.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == bubble) return;
        }
        ItemStack stack = new ItemStack(bubble);
        // The tag compound is created on the new stack if it has none.
        stack.func_196082_o().func_74757_a(SOULBOUND_TAG, true);
        player.field_71071_by.func_70441_a(stack);
    }

    /**
     * If the player has no house yet and their last name is a house name,
     * seat them in that house. Idempotent.
     */
    private static void ensureHouse(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        HouseData houses = HouseData.get(world);
        if (houses.getHouseOf(player.func_110124_au()) != null) return;

        // Pull the house from the player's last name if it's one.
        ILastNameData nameData = LastNameCapability.get(player);
        String lastName = nameData != null ? nameData.getLastName() : null;
        // A last name that is not a house name leaves the player houseless. A later apply retries.
        if (lastName != null && HouseData.isHouseName(lastName)) {
            houses.joinHouse(lastName, player.func_110124_au());
            player.func_145747_a(
                new StringTextComponent(
                    "You take your seat within House " + lastName + "."),
                player.func_110124_au());
        }
    }

    /**
     * On reclaiming CP0 / CP0 Chief: if a MaskAbility slot was stored for the
     * player, re-equip the mask in that slot. No-op if it's already equipped
     * or no slot was recorded.
     */
    private static void restoreMask(ServerPlayerEntity player) {
        IAbilityData abilities = AbilityDataCapability.get(player);
        if (abilities == null) return;

        AbilityCore<MaskAbility> core = ModAbilities.MASK.get();

        // This is checked before the stored slot is taken, so an equipped mask leaves the stored
        // slot alone.
        if (abilities.hasEquippedAbility(core)) return;

        Integer slot = WGDeathHandler.takeMaskSlot(player.func_110124_au());
        System.out.println("[ZP] restoreMask slot=" + slot);
        // A null or negative slot means there is nothing to restore.
        if (slot != null && slot >= 0) {
            abilities.setEquippedAbility(slot, new MaskAbility(core));
        }
    }
}
