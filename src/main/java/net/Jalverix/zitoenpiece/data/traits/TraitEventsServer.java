/*
 * Rolls a trait for a player who has none at login, and keeps clients in step by sending
 * SSyncTraitPacket on login, respawn, dimension change and when one player starts tracking
 * another. On the first roll the player also gets a chat message, and
 * LastNameAssignHandler.assignIfNeeded runs. Every handler acts only on ServerPlayerEntity
 * instances, and all but the login roll send nothing when no trait is set. The packet carries the
 * value from the player's func_145782_y together with the trait.
 */
package net.Jalverix.zitoenpiece.data.traits;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.lastname.LastNameAssignHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Server-side trait networking & synchronization.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class TraitEventsServer {

    /**
     * One Random is shared by every login roll.
     */
    private static final Random RAND = new Random();

    private TraitEventsServer() {}

    // ---------------------------------------------------------
    // PLAYER LOGIN
    // ---------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        player.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(data -> {

            // Assign new trait if missing
            if (!data.hasTrait()) {
                // Only enabled traits that are not command-only are candidates, in enum order.
                List<Trait> enabled = Trait.getNaturalTraits();

                // With no candidates the player stays traitless, gets no message or packet, and
                // skips last-name assignment. The next login tries again.
                if (enabled.isEmpty()) return; // every natural trait is disabled

                // Each candidate is equally likely. For example, with only LAZY and NOBLE enabled,
                // nextInt(2) returns 0 or 1 and picks LAZY or NOBLE.
                Trait rolled = enabled.get(RAND.nextInt(enabled.size()));
                data.setTrait(rolled);

                player.func_145747_a(
                        new StringTextComponent("Your Trait: " + rolled.getDisplayName()),
                        Util.field_240973_b_
                );

                // The rolled trait goes to the player and to everyone currently tracking them.
                ModNetwork.CHANNEL.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                        new SSyncTraitPacket(player.func_145782_y(), rolled)
                );

                // Last-name assignment happens only on this first-roll path, because the
                // existing-trait path below does not call it.
                LastNameAssignHandler.assignIfNeeded(player);
                return;
            }

            // Trait already existed → sync
            Trait current = data.getTrait();

            // Returning players resend their stored trait, since client-side copies start empty
            // after login.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new SSyncTraitPacket(player.func_145782_y(), current)
            );
        });
    }

    // ---------------------------------------------------------
    // PLAYER RESPAWN
    // ---------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        player.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(data -> {
            // The respawned entity's trait comes from TraitEvents.onClone; without a trait,
            // nothing is sent.
            if (!data.hasTrait()) return;

            ModNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new SSyncTraitPacket(player.func_145782_y(), data.getTrait())
            );
        });
    }

    // ---------------------------------------------------------
    // PLAYER CHANGED DIMENSION
    // ---------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        player.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(data -> {
            // The trait is resent after a dimension change so the player and their new trackers
            // see it.
            if (!data.hasTrait()) return;

            ModNetwork.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new SSyncTraitPacket(player.func_145782_y(), data.getTrait())
            );
        });
    }

    // ---------------------------------------------------------
    // PLAYER START TRACKING ANOTHER PLAYER
    // ---------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {

        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        // Only player targets are synced here, so other living entities with the capability get no
        // packet.
        if (!(event.getTarget() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity viewer = (ServerPlayerEntity) event.getPlayer();
        ServerPlayerEntity target = (ServerPlayerEntity) event.getTarget();

        target.getCapability(TraitCapability.TRAIT_CAPABILITY).ifPresent(data -> {

            if (!data.hasTrait()) return;

            // Only the viewer receives the target's trait, rather than everyone tracking the
            // target.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> viewer),
                    new SSyncTraitPacket(target.func_145782_y(), data.getTrait())
            );
        });
    }
}
