package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeUtils;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ImbuingDamageHandler {

    /**
     * Black Blade melee damage bonus when combined with Imbuing.
     * Applied on top of the Imbuing multiplier.
     */
    private static final float BLACK_BLADE_IMBUING_BONUS = 1.15F;

    /**
     * Apply Imbuing's melee damage multiplier when the player attacks while Imbuing is active.
     *
     * Also applies the Black Blade bonus (+15%) when the main hand holds a Black Blade.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // HIGH priority scales the amount before LOW listeners read it, such as the substat gains
        // in HakiSubStatsGainHandler.
        if (event.isCanceled()) return;
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        // Only direct melee hits: the immediate source must be the attacking player itself.
        if (event.getSource().func_76364_f() != event.getSource().func_76346_g()) return;

        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        if (attacker.field_70170_p.field_72995_K) return;

        // Check if Imbuing is currently active for this player
        if (!isImbuingActive(attacker)) return;

        // Get the combined Imbuing damage multiplier
        float multiplier = HakiMasteryHelper.getCombinedImbuingDamageMultiplier(attacker);

        // Check if the player is also wielding a Black Blade for the bonus
        ItemStack mainHand = attacker.func_184614_ca();
        // The empty check comes first, so the Black Blade test only sees a real stack.
        if (!mainHand.func_190926_b() && BlackBladeUtils.isBlackBlade(mainHand)) {
            // Multiplies the Imbuing factor. A 1.2 factor becomes 1.2 × 1.15 = 1.38, and 10 damage
            // becomes 13.8.
            multiplier *= BLACK_BLADE_IMBUING_BONUS;
        }

        // Apply the multiplier
        float newDamage = event.getAmount() * multiplier;
        event.setAmount(newDamage);
    }

    /**
     * Check if the player currently has Imbuing active.
     *
     * Two detection methods:
     * 1. Imbuing marker NBT on the held weapon
     * 2. Imbuing ability equipped and any inventory item carrying the marker
     */
    private static boolean isImbuingActive(PlayerEntity player) {
        // Method 1: Check the held weapon's NBT for the imbuing marker
        ItemStack mainHand = player.func_184614_ca();
        // A marked main-hand stack is enough by itself; the ability does not need to be equipped.
        if (!mainHand.func_190926_b()
                && mainHand.func_77942_o()
                && mainHand.func_77978_p().func_74767_n("imbuingHakiActive")) {
            return true;
        }

        // Method 2: Require the Imbuing ability to be equipped
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;

        // The fallback needs the ability equipped and a marked stack anywhere in the scanned
        // inventory list. Then every attack is boosted, whatever the hand holds.
        IAbility imbuingAbility = abilityData.getEquippedAbility(BusoshokuHakiImbuingAbility.INSTANCE);
        if (imbuingAbility == null) return false;

        // Scan the player's inventory for imbuing-marked items
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77942_o()
                    && stack.func_77978_p().func_74767_n("imbuingHakiActive")) {
                return true;
            }
        }

        // No marked stack found, or only empty and tagless stacks, means Imbuing is inactive.
        return false;
    }
}
