/*
 * Holds a replaceable set of entity UUIDs that isAggroOnLocalPlayer checks against. setAggroSet
 * swaps in a whole new set, and unloading a client world empties it.
 */
package net.Jalverix.zitoenpiece.client.haki;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public final class EmotionSenseClient {
    private EmotionSenseClient() {}

    /**
     * The set is only ever replaced, never changed in place, and volatile makes each new set
     * visible to readers on other threads.
     */
    private static volatile Set<UUID> aggroSet = Collections.emptySet();

    public static void setAggroSet(Collection<UUID> ids) {
        if (ids == null || ids.isEmpty()) {
            aggroSet = Collections.emptySet();
        } else {
            // The copy means later changes to the caller's collection have no effect here.
            aggroSet = Collections.unmodifiableSet(new HashSet<>(ids));
        }
    }

    public static boolean isAggroOnLocalPlayer(UUID id) {
        return id != null && aggroSet.contains(id);
    }

    public static int size() {
        return aggroSet.size();
    }

    public static void clear() {
        aggroSet = Collections.emptySet();
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload e) {
        // Only client-side world unloads clear the set.
        if (e.getWorld().func_201670_d()) clear();
    }
}
