/*
 * On the server, at the end of each player tick, gives a player whose trait is THREE_EYED_LINEAGE
 * the voice_of_all_things talent in their willpower data. At the same moment it adds the matching
 * ability to their unlocked abilities with the COMMAND unlock type. The talent check makes this a
 * one-time step: once the talent is set, later ticks do only the capability lookups.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class ThreeEyedLineageUnlockHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        ITraitData traitData = TraitCapability.get(player);
        // No config toggle is consulted here, unlike the other traits, so the unlock runs whenever
        // this trait is set.
        if (traitData == null || traitData.getTrait() != Trait.THREE_EYED_LINEAGE) return;

        // Auto-unlock Voice of All Things via talent system
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            // The ability is added only inside this branch, so if the ability data is absent on
            // the tick the talent is first unlocked, the ability is not added on any later tick.
            if (!wp.isTalentUnlocked("voice_of_all_things")) {
                wp.unlockTalent("voice_of_all_things");

                // Add to ability wheel via command unlock
                IAbilityData abilityData = AbilityDataCapability.get(player);
                if (abilityData != null) {
                    abilityData.addUnlockedAbility((AbilityCore<?>) ModAbilities.VOICE_OF_ALL_THINGS.get(),
                            AbilityUnlock.COMMAND);
                }
            }
        });
    }
}
