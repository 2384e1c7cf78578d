package net.Jalverix.zitoenpiece.events.hakisystem;

import java.lang.reflect.Method;

import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Copies the training data from the old player entity to the new one
 * whenever the player is cloned (respawn or dimension return).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class HakiDataCloneHandler {

    private HakiDataCloneHandler() {}

    // ── Reflection handles for the capability revive/invalidate hooks ──

    private static Method REVIVE_CAPS;
    private static Method INVALIDATE_CAPS;
    private static boolean lookupDone = false;

    private static void lookupMethods() {
        if (lookupDone) return;
        // The flag is set before the lookup, so a failed lookup is never retried and both handles
        // stay null from then on.
        lookupDone = true;
        try {
            REVIVE_CAPS = CapabilityProvider.class.getDeclaredMethod("reviveCaps");
            REVIVE_CAPS.setAccessible(true);
            INVALIDATE_CAPS = CapabilityProvider.class.getDeclaredMethod("invalidateCaps");
            INVALIDATE_CAPS.setAccessible(true);
        } catch (Exception e) {
            // Both handles are cleared together, so callers see either both hooks or neither.
            REVIVE_CAPS = null;
            INVALIDATE_CAPS = null;
        }
    }

    /** Revives all capabilities on the player, if the reflective lookup succeeded. */
    private static void reviveCaps(PlayerEntity player) {
        lookupMethods();
        if (REVIVE_CAPS == null) return;
        // Invocation failures are swallowed and the player is left as it was.
        try { REVIVE_CAPS.invoke(player); } catch (Exception ignored) {}
    }

    /** Invalidates all capabilities on the player, if the reflective lookup succeeded. */
    private static void invalidateCaps(PlayerEntity player) {
        lookupMethods();
        if (INVALIDATE_CAPS == null) return;
        try { INVALIDATE_CAPS.invoke(player); } catch (Exception ignored) {}
    }

    /**
     * Server side only: serializes the old player's training data into the new
     * player's capability and marks it dirty for sync.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;

        ITrainingData oldData = TrainingDataCapability.get(event.getOriginal());
        ITrainingData newData = TrainingDataCapability.get(event.getPlayer());
        // If either player lacks the capability, nothing is copied and the new player keeps its
        // own data.
        if (oldData != null && newData != null) {
            // The NBT round trip replaces the new player's whole training state, not just changed
            // fields.
            newData.deserializeNBT(oldData.serializeNBT());
            newData.setDirty(true);
        }
    }
}
