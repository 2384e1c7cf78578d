package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Protection sets derived from the current Warlord roster:
 *
 * <ul>
 *   <li><b>Players</b>: every warlord plus every member of a crew a warlord captains.</li>
 *   <li><b>NPC warlords</b>: entity types of the living NPC warlords whose identity
 *   holds a seat.</li>
 * </ul>
 *
 * Rebuilt at most once per {@link #REBUILD_INTERVAL_MS} and on demand.
 */
public final class WarlordPerks {

    private static final long REBUILD_INTERVAL_MS = 1000L;

    /**
     * These sets are replaced whole and never mutated, so readers can use the set they hold
     * without locking.
     */
    private static volatile Set<UUID> protectedIds    = Collections.emptySet();
    private static volatile long      nextRebuild     = 0L;
    // Registry names of the entity types of living NPC warlords.
    private static volatile Set<ResourceLocation> protectedTypes = Collections.emptySet();

    private WarlordPerks() {}

    /** Returns true if the given player is a warlord or on their crew. */
    public static boolean isProtected(@Nullable Entity entity) {
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        PlayerEntity player = (PlayerEntity) entity;
        return isProtected(player.func_110124_au());
    }

    /** Registry names of the currently protected NPC warlord entity types. */
    public static Set<ResourceLocation> getProtectedTypes() {
        return protectedTypes;
    }

    public static boolean isProtected(@Nullable UUID playerId) {
        if (playerId == null) return false;
        // Read the volatile field once so the whole check runs against one set.
        Set<UUID> snapshot = protectedIds;
        if (snapshot.isEmpty() && System.currentTimeMillis() < nextRebuild) {
            return false;
        }
        return snapshot.contains(playerId);
    }

    /**
     * Rebuild the protected sets if the throttle window has elapsed.
     */
    public static void tick() {
        long now = System.currentTimeMillis();
        if (now < nextRebuild) return;
        // Set before rebuilding so a rebuild that throws still waits a full interval. Example: a
        // tick at 5000 ms allows the next rebuild at 6000 ms.
        nextRebuild = now + REBUILD_INTERVAL_MS;
        rebuild();
    }

    /**
     * Unified protected-check for any entity. Players compare by UUID, other
     * entities by their entity type.
     */
    public static boolean isProtectedEntity(@Nullable Entity entity) {
        if (entity == null) return false;
        if (entity instanceof PlayerEntity) {
            return isProtected(entity.func_110124_au());
        }
        Set<ResourceLocation> types = protectedTypes;
        if (types.isEmpty()) return false;
        // Matching is by type, so every entity of a protected NPC warlord's type is covered, not
        // only that one NPC.
        ResourceLocation key = entity.func_200600_R().getRegistryName();
        return types.contains(key);
    }

    /** Rebuilds the protected sets immediately. */
    public static void invalidate() {
        // Resetting to 0 also lets the next tick rebuild again at once.
        nextRebuild = 0L;
        rebuild();
    }

    private static void rebuild() {
        ServerWorld world = overworld();
        // Every early return clears both sets, so protection lapses whenever the server or roster
        // can't be read.
        if (world == null) {
            protectedIds = Collections.emptySet();
            protectedTypes = Collections.emptySet();
            return;
        }
        WarlordData data = WarlordData.get(world);
        if (data == null) {
            protectedIds = Collections.emptySet();
            protectedTypes = Collections.emptySet();
            return;
        }

        // getWarlords returns a copy, so roster changes during the rebuild do not affect this
        // pass.
        Set<UUID> warlords = data.getWarlords();
        if (warlords.isEmpty()) {
            protectedIds = Collections.emptySet();
            protectedTypes = Collections.emptySet();
            return;
        }

        // Warlords themselves; their crew members are added further down.
        Set<UUID> result = new HashSet<>(warlords);

        // Entity types of living NPC warlords that hold a seat.
        Set<ResourceLocation> types = new HashSet<>();
        try {
            OldGenerationData oldGen = OldGenerationData.get(world);
            if (oldGen != null && oldGen.isInitialized()) {
                for (OldGenerationData.NpcWarlord warlord : oldGen.getNpcWarlords()) {
                    if (!warlord.isAlive()) continue;
                    // An NPC warlord counts only while the identity derived from its name is in
                    // the roster, that is, while it holds a seat.
                    if (!warlords.contains(NpcIdentity.of(warlord.name))) continue;
                    String entityId = oldGen.getEntityId(warlord.name);
                    if (entityId == null) continue;
                    types.add(new ResourceLocation(entityId));
                }
            }
        } catch (Throwable ignored) {
        }

        // If the NPC pass throws, the types gathered so far are kept and this crew pass still
        // runs.
        try {
            ExtendedWorldData worldData = ExtendedWorldData.get();
            if (worldData != null) {
                for (UUID warlordId : warlords) {
                    Crew crew = worldData.getCrewWithCaptain(warlordId);
                    if (crew == null) continue;
                    for (Crew.Member member : crew.getMembers()) {
                        result.add(member.getUUID());
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // These are two separate writes, so a reader may briefly see the new ids together with the
        // old types.
        protectedIds   = result;
        protectedTypes = types;
    }

    @Nullable
    private static ServerWorld overworld() {
        try {
            if (ServerLifecycleHooks.getCurrentServer() == null) return null;
            return ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
