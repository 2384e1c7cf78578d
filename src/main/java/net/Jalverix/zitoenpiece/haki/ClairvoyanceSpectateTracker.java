package net.Jalverix.zitoenpiece.haki;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks who is being spectated by Kenbunshoku: Clairvoyance.
 * <p>
 * Server-side map: spectator UUID → target UUID.
 * Auto-clears entries on player logout and on entity death.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ClairvoyanceSpectateTracker {

    /**
     * Keyed by spectator, so each spectator watches one target at a time while a target can have
     * many spectators. ConcurrentHashMap rejects null keys and values.
     */
    private static final Map<UUID, UUID> SPECTATE_MAP = new ConcurrentHashMap<>();

    // ---- Core operations ----

    /**
     * Begin spectating. {@code spectator} sees what {@code target} sees.
     * <p>
     * Sends a "Something feels off..." message to a target player who can
     * detect clairvoyance spectating.
     *
     * @param spectator the observer
     * @param target    the entity being observed
     */
    public static void startSpectating(LivingEntity spectator, LivingEntity target) {
        if (spectator == null || target == null) return;

        // Prevent self-spectate
        if (spectator.func_110124_au().equals(target.func_110124_au())) return;

        // Replaces any earlier target for this spectator without notifying or clearing the old
        // one.
        SPECTATE_MAP.put(spectator.func_110124_au(), target.func_110124_au());

        // Notify target only if they can detect the spectating
        if (target instanceof ServerPlayerEntity) {
            ServerPlayerEntity targetPlayer = (ServerPlayerEntity) target;
            // The notice is sent once, when spectating starts. Non-player targets are never
            // notified.
            if (HakiMasteryHelper.canDetectClairvoyanceSpectate(targetPlayer)) {
                targetPlayer.func_145747_a(
                        new StringTextComponent(TextFormatting.AQUA + "Something feels off..."),
                        targetPlayer.func_110124_au()
                );
            }
        }
    }

    /**
     * Stop spectating. No-op if the spectator wasn't spectating anyone.
     */
    public static void stopSpectating(LivingEntity spectator) {
        if (spectator == null) return;
        SPECTATE_MAP.remove(spectator.func_110124_au());
    }

    /**
     * Returns true if the given entity is currently spectating someone.
     */
    public static boolean isSpectating(LivingEntity entity) {
        return entity != null && SPECTATE_MAP.containsKey(entity.func_110124_au());
    }

    /**
     * Returns the UUID of the entity being spectated by {@code spectator},
     * or null if not spectating.
     */
    public static UUID getSpectateTarget(LivingEntity spectator) {
        if (spectator == null) return null;
        return SPECTATE_MAP.get(spectator.func_110124_au());
    }

    /**
     * Returns the UUID of the entity being spectated by the UUID given,
     * or null if not spectating.
     */
    public static UUID getSpectateTarget(UUID spectatorUUID) {
        // A null UUID throws here, unlike the entity overload, which returns null.
        return SPECTATE_MAP.get(spectatorUUID);
    }

    /**
     * Returns true if the given UUID is being spectated by at least one spectator.
     */
    public static boolean isBeingSpectated(UUID targetUUID) {
        if (targetUUID == null) return false;
        // Scans every entry, so the cost grows with the number of spectators.
        return SPECTATE_MAP.containsValue(targetUUID);
    }

    /**
     * Returns the UUIDs of all spectators currently spectating the target.
     */
    public static List<UUID> getSpectatorsOf(UUID targetUUID) {
        List<UUID> spectators = new ArrayList<>();
        if (targetUUID == null) return spectators;
        for (Map.Entry<UUID, UUID> entry : SPECTATE_MAP.entrySet()) {
            if (targetUUID.equals(entry.getValue())) {
                spectators.add(entry.getKey());
            }
        }
        return spectators;
    }

    /**
     * Forces all spectators of the given target to stop observing.
     */
    public static void clearSpectatorsOf(UUID targetUUID) {
        if (targetUUID == null) return;
        SPECTATE_MAP.entrySet().removeIf(entry -> targetUUID.equals(entry.getValue()));
    }

    /**
     * Removes the stored spectate state for the given UUID.
     */
    public static void clear(UUID playerUUID) {
        // Clears the player on both sides of the map, then clears the clairvoyance ability's
        // active state.
        if (playerUUID == null) return;
        // Remove as spectator
        SPECTATE_MAP.remove(playerUUID);
        // Remove as target
        clearSpectatorsOf(playerUUID);
        // Clear the clairvoyance ability's active state
        KenbunshokuHakiClairvoyanceAbility.clearActive(playerUUID);
    }

    /**
     * Fully clear any stored entries.
     */
    public static void clearAll() {
        // Only empties the map; the ability's active state is left as it is.
        SPECTATE_MAP.clear();
    }

    public static int size() {
        return SPECTATE_MAP.size();
    }

    // ---- Event handlers ----

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer() == null) return;
        // Logout ends both this player's spectating and anyone watching them.
        clear(event.getPlayer().func_110124_au());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity == null || entity.field_70170_p.field_72995_K) return;
        // The death of any living entity, not just a player, drops its entries as spectator and as
        // target.
        clear(entity.func_110124_au());
    }
}
