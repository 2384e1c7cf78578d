/*
 * Keeps a server player's unlocked abilities in step with the cursed blade they carry. A tick
 * handler runs on every twentieth tick. It finds the first cursed stack in the main hand, then the
 * off hand, then the inventory, and reads that stack's capability data. It then grants or revokes
 * three abilities for the blade's personality: a base one always, a second at trust 67 or more,
 * and a third when tamed. The static map holds the personality last applied to each player UUID,
 * so a personality change triggers removeAll before the new grants. Removing an ability also
 * clears any equipped slot that holds it.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModCursedBladeAbilities;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Dynamically grants/removes cursed blade personality abilities
 * based on cursed state + personality.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeAbilityHandler {

    // Track last personality per player for swap detection
    private static final Map<UUID, ICursedBladeData.PersonalityType> playerPersonalities = new HashMap<>();

    /**
     * Runs once per second (20 ticks) for each server player.
     * Manages ability grants/removals based on the carried cursed blade's personality and trust.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase proceeds, so the work runs once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        // The cast below needs a ServerPlayerEntity, so any other player subtype returns here.
        if (!(event.player instanceof ServerPlayerEntity)) return;
        // Only counter values divisible by 20 pass. A value of 37 is skipped and 40 proceeds, so a
        // counter rising by one each tick does the work on one call in twenty.
        if ((event.player.field_70173_aa % 20) != 0) return; // once per second

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // Without ability data there is nothing to grant or revoke, so the tick ends.
        if (abilityData == null) return;

        // findCursedBlade returns null when no hand or inventory stack passes
        // CursedBladeUtils.isCursed.
        ItemStack weapon = findCursedBlade(player);
        if (weapon == null || weapon.func_190926_b()) {
            // No cursed blade — remove all ability grants
            removeAll(player, abilityData);
            // Dropping the entry means a later blade starts with no prev, so no change-triggered
            // cleanup runs for it; removeAll has already cleared everything.
            playerPersonalities.remove(player.func_110124_au());
            return;
        }

        // If the stack lacks the capability, ifPresent skips the lambda, and nothing changes this
        // tick, including the remembered personality.
        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            // The capability flag can be false even when the stack passed
            // CursedBladeUtils.isCursed, and that case is treated like carrying no blade.
            if (!data.isCursed()) {
                removeAll(player, abilityData);
                playerPersonalities.remove(player.func_110124_au());
                return;
            }

            ICursedBladeData.PersonalityType p = data.getPersonality();
            ICursedBladeData.PersonalityType prev = playerPersonalities.get(player.func_110124_au());

            // On personality change: clean up old abilities
            if (prev != null && prev != p) {
                // This cleanup is needed because the switch touches only the new personality's
                // three abilities. Going from PROUD to CHAOTIC would otherwise leave
                // PROUD_PRESTIGE unlocked.
                removeAll(player, abilityData);
            }

            // Grant/revoke per personality
            switch (p) {
                // Each case grants its base ability unconditionally and checks the other two
                // independently. The second needs trust 67 or more (66 revokes it, 67 grants it),
                // and the third follows tamed state, so a tamed blade at trust 40 gets the first
                // and third only.
                case SADISTIC:
                    grantIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_BLOODLUST);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_BLOOD_SLASH, data.getTrust() >= 67);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_CRIMSON_AURA, data.isTamed());
                    break;
                case PROUD:
                    grantIfPresent(abilityData, ModCursedBladeAbilities.PROUD_PRESTIGE);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.PROUD_BLADE_COUNTER, data.getTrust() >= 67);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.PROUD_ICHIMONJI, data.isTamed());
                    break;
                case CHAOTIC:
                    grantIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_OUTNUMBERED_FURY);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_FRENZY_SLASH, data.getTrust() >= 67);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_STORM_CUTTER, data.isTamed());
                    break;
                case HUNGERING:
                    grantIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_HAKI_DRAIN);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_SOUL_CLEAVE, data.getTrust() >= 67);
                    toggleIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_DEVOURING_EDGE, data.isTamed());
                    break;
            }

            // Stored after the grants, so the next tick compares against the personality actually
            // applied.
            playerPersonalities.put(player.func_110124_au(), p);
        });
    }

    // ========== Helpers ==========

    @Nullable
    private static ItemStack findCursedBlade(PlayerEntity player) {
        // Check main hand
        ItemStack mainHand = player.func_184614_ca();
        // The search order sets priority: a cursed main-hand stack wins over the off hand, which
        // wins over the inventory. Within the inventory, the first match in index order is
        // returned.
        if (CursedBladeUtils.isCursed(mainHand)) return mainHand;
        // Check off hand
        ItemStack offHand = player.func_184592_cb();
        if (CursedBladeUtils.isCursed(offHand)) return offHand;
        // Check inventory
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && CursedBladeUtils.isCursed(stack)) return stack;
        }
        // Null tells onPlayerTick to strip every cursed blade ability from the player.
        return null;
    }

    /**
     * Grants with AbilityUnlock.COMMAND only when the registry entry is non-null and present and
     * the player lacks the ability, so repeating this every second leaves an unlocked ability
     * untouched.
     */
    private static void grantIfPresent(IAbilityData abilityData, RegistryObject<? extends AbilityCore<?>> abilityRegistry) {
        if (abilityRegistry == null || !abilityRegistry.isPresent()) return;
        AbilityCore<?> ability = abilityRegistry.get();
        if (!abilityData.hasUnlockedAbility(ability)) {
            abilityData.addUnlockedAbility(ability, AbilityUnlock.COMMAND);
        }
    }

    /**
     * With has true this acts like grantIfPresent. With false it delegates to removeIfPresent,
     * which also unequips the ability.
     */
    private static void toggleIfPresent(IAbilityData abilityData, RegistryObject<? extends AbilityCore<?>> abilityRegistry, boolean has) {
        if (abilityRegistry == null || !abilityRegistry.isPresent()) return;
        AbilityCore<?> ability = abilityRegistry.get();
        if (has) {
            if (!abilityData.hasUnlockedAbility(ability)) {
                abilityData.addUnlockedAbility(ability, AbilityUnlock.COMMAND);
            }
        } else {
            removeIfPresent(abilityData, abilityRegistry);
        }
    }

    private static void removeIfPresent(IAbilityData abilityData, RegistryObject<? extends AbilityCore<?>> abilityRegistry) {
        if (abilityRegistry == null || !abilityRegistry.isPresent()) return;
        AbilityCore<?> ability = abilityRegistry.get();
        if (abilityData.hasUnlockedAbility(ability)) {
            abilityData.removeUnlockedAbility(ability);
            // After the unlock is removed, every equipped slot whose ability core is this ability
            // is set to null, so a revoked ability cannot stay equipped. The bound comes from
            // getRawEquippedAbilities().size().
            for (int i = 0; i < abilityData.getRawEquippedAbilities().size(); i++) {
                if (abilityData.getEquippedAbility(i) != null && abilityData.getEquippedAbility(i).getCore() == ability) abilityData.setEquippedAbility(i, null);
            }
        }
    }

    /**
     * Covers the twelve abilities of all four personalities whatever the current one is. Each
     * removeIfPresent does nothing for an ability that is not unlocked, so this can be called on
     * every tick without a blade.
     */
    private static void removeAll(PlayerEntity player, IAbilityData abilityData) {
        // Remove all cursed blade abilities from all personalities
        removeIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_BLOODLUST);
        removeIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_BLOOD_SLASH);
        removeIfPresent(abilityData, ModCursedBladeAbilities.SADISTIC_CRIMSON_AURA);
        removeIfPresent(abilityData, ModCursedBladeAbilities.PROUD_PRESTIGE);
        removeIfPresent(abilityData, ModCursedBladeAbilities.PROUD_BLADE_COUNTER);
        removeIfPresent(abilityData, ModCursedBladeAbilities.PROUD_ICHIMONJI);
        removeIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_OUTNUMBERED_FURY);
        removeIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_FRENZY_SLASH);
        removeIfPresent(abilityData, ModCursedBladeAbilities.CHAOTIC_STORM_CUTTER);
        removeIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_HAKI_DRAIN);
        removeIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_SOUL_CLEAVE);
        removeIfPresent(abilityData, ModCursedBladeAbilities.HUNGERING_DEVOURING_EDGE);
    }
}
