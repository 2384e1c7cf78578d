/*
 * Keeps a player's armor and toughness attributes in step with the cape they wear, checking every
 * 20 ticks on the server side only. Each check reads Marine status from the mineminenomi stats
 * capability. Non-Marines lose both cape modifiers, and every 100 ticks any cape they still hold
 * is taken away through MarineCapeHelper. A Marine wearing a cape they own gets additive modifiers
 * sized from the cape's NBT; any other Marine loses them. applyModifier and removeModifier do the
 * attribute work, keyed by two fixed UUIDs so the same modifiers are found again on every check.
 */
package net.Jalverix.zitoenpiece.events.navy;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.MarineCapeHelper;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Applies Marine Cape armor bonuses as attribute modifiers once a second,
 * but only while the player is actually wearing the cape.
 * Removes modifiers when the cape is unequipped or the player is no longer a Marine.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MarineCapeTickHandler {

    /**
     * Fixed identifiers let each check find, compare and remove the modifier it added earlier
     * instead of stacking a new one every second.
     */
    private static final UUID CAPE_ARMOR_UUID = UUID.fromString("a1b2c3d4-1111-2222-3333-aabbccddeeff");
    private static final UUID CAPE_TOUGHNESS_UUID = UUID.fromString("a1b2c3d4-4444-5555-6666-aabbccddeeff");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        // Only check once a second
        if (player.field_70173_aa % 20 != 0) return;

        // Either lookup may come back null; both helpers then return without doing anything.
        ModifiableAttributeInstance armorAttr = player.func_110148_a(Attributes.field_233826_i_);
        ModifiableAttributeInstance toughnessAttr = player.func_110148_a(Attributes.field_233827_j_);

        IEntityStats stats = EntityStatsCapability.get(player);
        // A missing stats capability is treated like a non-Marine, so the bonuses are stripped
        // rather than left in place.
        if (stats == null || !stats.isMarine()) {
            // Not a Marine — ensure no leftover modifiers
            removeModifier(armorAttr, CAPE_ARMOR_UUID);
            removeModifier(toughnessAttr, CAPE_TOUGHNESS_UUID);

            // Also remove any marine cape the player still has (every 5 seconds)
            if (player.field_70173_aa % 100 == 0 && MarineCapeHelper.hasCape(player)) {
                MarineCapeHelper.removeCape(player);
            }
            // Because 100 is a multiple of 20, the cape removal above runs on every fifth check
            // that reaches this branch.
            return;
        }

        ItemStack chestpiece = player.func_184582_a(EquipmentSlotType.CHEST);
        // The cape must also belong to this player, so a Marine wearing someone else's cape gets
        // the same result as wearing none.
        boolean wearingCape = MarineCapeHelper.isMarineCape(chestpiece)
                && MarineCapeHelper.isOwnedBy(chestpiece, player);

        if (wearingCape) {
            // Read the bonus values stored on the item NBT
            CompoundNBT tag = chestpiece.func_77978_p();
            // With no NBT tag both bonuses are 0, and applyModifier still attaches a modifier of
            // amount 0, which leaves the attribute value unchanged.
            int armorBonus = tag != null ? tag.func_74762_e("CapeArmor") : 0;
            int toughnessBonus = tag != null ? tag.func_74762_e("CapeToughness") : 0;

            applyModifier(armorAttr, CAPE_ARMOR_UUID, "Marine Cape Armor", armorBonus);
            applyModifier(toughnessAttr, CAPE_TOUGHNESS_UUID, "Marine Cape Toughness", toughnessBonus);
        } else {
            // Marine but not wearing the cape — strip the modifiers
            removeModifier(armorAttr, CAPE_ARMOR_UUID);
            removeModifier(toughnessAttr, CAPE_TOUGHNESS_UUID);
        }
    }

    /**
     * Adds an ADDITION modifier, or replaces the one under the same UUID only when its stored
     * amount differs, so a steady bonus is left alone between checks. For example, a cape changed
     * from 3 to 5 armor has the 3 modifier removed and a 5 one added on the next check. The
     * removal comes before the add so the attribute holds only one modifier per UUID.
     */
    private static void applyModifier(ModifiableAttributeInstance attr, UUID uuid, String name, double amount) {
        if (attr == null) return;
        AttributeModifier existing = attr.func_111127_a(uuid);
        if (existing != null) {
            if (existing.func_111164_d() != amount) {
                attr.func_188479_b(uuid);
                attr.func_233769_c_(
                        new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
            }
        } else {
            attr.func_233769_c_(
                    new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Removes only when a modifier with that UUID is present, so calling it every second for a
     * player who never wore a cape has no effect.
     */
    private static void removeModifier(ModifiableAttributeInstance attr, UUID uuid) {
        if (attr == null) return;
        if (attr.func_111127_a(uuid) != null) {
            attr.func_188479_b(uuid);
        }
    }
}
