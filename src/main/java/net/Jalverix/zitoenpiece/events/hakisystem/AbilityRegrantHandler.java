/*
 * Restores earned abilities to a player on login and after a death respawn. Both event handlers go
 * through regrantIfNeeded. It stops early unless the player is server-side, has both ability and
 * awakening data, and has at least one awakening flag set. It then grants Intent Sense for a Ken
 * awakening and walks the unlocked Willpower talent IDs, turning each into an ability core through
 * getAbilityCoreForTalent. A grant is skipped whenever that ability is already unlocked, so
 * repeated logins or deaths add nothing twice.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.Set;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Re-grants awakening abilities and Willpower talent abilities after death and on login,
 * for players who have the corresponding awakening stats earned.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AbilityRegrantHandler
{
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event)
    {
        // Clones that do not come from a death are ignored, so only a respawn after dying triggers
        // a regrant.
        if (!event.isWasDeath()) return;
        regrantIfNeeded(event.getPlayer());
    }
    
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Login uses the same checks, so a player who already holds every earned ability sees no
        // change.
        regrantIfNeeded(event.getPlayer());
    }
    
    private static void regrantIfNeeded(PlayerEntity player)
    {
        // Only server player instances are handled; any other player object returns here without
        // touching ability data.
        if (!(player instanceof ServerPlayerEntity)) return;
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // Without awakening stats nothing is restored, and that includes Willpower talents.
        if (stats == null) return;
        
        // Only re-grant if any awakening has happened
        if (!stats.isKenAwakened() && !stats.isBusoAwakened() && !stats.isHaoAwakened()) return;
        
        // === Intent Sense (Ken Awakening reward) ===
        if (stats.isKenAwakened())
        {
            AbilityCore<?> intentSense = ModAbilities.KENBUNSHOKU_INTENT_SENSE.get();
            // This check keeps the grant idempotent: Intent Sense is added once and later calls
            // leave it alone.
            if (!abilityData.hasUnlockedAbility(intentSense))
            {
                abilityData.addUnlockedAbility(intentSense, AbilityUnlock.COMMAND);
                System.out.println("[AbilityRegrantHandler] Re-granted Intent Sense (Ken awakened)");
            }
        }
        
        // === Willpower unlocked talents ===
        WillpowerDataCapability.get(player).ifPresent(wp ->
        {
            // Talents are only reached after the awakening check above, so a player with unlocked
            // talents but no awakening flag gets none of them back. If the Willpower data is
            // absent, this block is skipped.
            Set<String> unlockedIds = wp.getUnlockedTalentIds();
            for (String id : unlockedIds)
            {
                // An ID the mapping does not know yields null and is passed over without a log
                // line.
                AbilityCore<?> core = getAbilityCoreForTalent(id);
                if (core != null && !abilityData.hasUnlockedAbility(core))
                {
                    abilityData.addUnlockedAbility(core, AbilityUnlock.COMMAND);
                    System.out.println("[AbilityRegrantHandler] Re-granted: " + id);
                }
            }
        });
    }
    
    /**
     * Maps willpower talent IDs to the AbilityCore instances they correspond to.
     */
    private static AbilityCore<?> getAbilityCoreForTalent(String talentId)
    {
        // Each known ID maps to one ability core. For example, "buso_emission" returns the
        // Emission ability instance, while an unrecognised string such as "foo" falls to the
        // default branch and returns null.
        switch (talentId)
        {
            case "ken_clairvoyance":
                return ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get();
            case "ken_strength_sense":
                return ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get();
            case "ken_suppression":
                return ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get();
            case "ken_foresight":
                return ModAbilities.KENBUNSHOKU_HAKI_FORESIGHT.get();
            case "ken_future_sight":
                // This case and the other INSTANCE cases use the haki library's own ability
                // singletons rather than suppliers from ModAbilities.
                return KenbunshokuHakiFutureSightAbility.INSTANCE;
            
            case "voice_of_all_things":
                return ModAbilities.VOICE_OF_ALL_THINGS.get();
            
            case "buso_emission":
                return BusoshokuHakiEmissionAbility.INSTANCE;
            case "buso_emission_block":
                return ModAbilities.BUSOSHOKU_HAKI_EMISSION_BLOCK.get();
            case "buso_emission_shockwave":
                return ModAbilities.BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE.get();
            case "buso_internal_destruction":
                return BusoshokuHakiInternalDestructionAbility.INSTANCE;
            
            case "hao_infusion":
                return HaoshokuHakiInfusionAbility.INSTANCE;
            case "hao_killer_of_observation":
                return ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get();
            case "hao_guard":
                return ModAbilities.HAOSHOKU_HAKI_GUARD.get();
            case "hao_transmission":
                return ModAbilities.TRANSMISSION.get();
            case "hao_sealing":
                return ModAbilities.HAOSHOKU_HAKI_SEALING.get();
            case "haki_effect_nullification":
                return ModAbilities.HAKI_EFFECT_NULLIFICATION.get();
            
            default:
                return null;
        }
    }
}
