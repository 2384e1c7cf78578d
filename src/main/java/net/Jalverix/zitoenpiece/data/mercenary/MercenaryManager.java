/*
 * Spawns at most one tracked mercenary per player and keeps an in-memory map from player UUID to
 * mercenary UUID. summon first refuses other dimensions. It then checks whether the tracked
 * mercenary still exists and is alive, drops a stale entry, finds a spot 6 to 12 blocks away,
 * spawns the entity and records it. The entity reports back through the interact, attacked and
 * expired hooks, and the last two free the player's slot. The map is not saved, so after clearAll,
 * or when the process restarts, no player has a tracked mercenary.
 */
package net.Jalverix.zitoenpiece.data.mercenary;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.entities.UnnamedMercenaryEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.mercenary.SOpenMercenaryDialoguePacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Owns the mercenary flow: server-side spawning plus the
 * in-memory per-player tracking that caps one mercenary at a time.
 */
public final class MercenaryManager {

    /** Interaction range in blocks. */
    public static final double INTERACT_RANGE = 8.0D;

    /** Distance bounds the mercenary spawns from the target player. */
    private static final int MIN_DISTANCE = 6;
    private static final int MAX_DISTANCE = 12;

    /** player UUID -> mercenary UUID. */
    private static final Map<UUID, UUID> ACTIVE = new HashMap<>();

    private MercenaryManager() {}

    // ───── Spawning ────────────────────────────────────────────────────────

    /** Summon a mercenary near the player, unless one is already active. */
    public static void summon(ServerPlayerEntity player) {
        // Only the dimension whose key equals this World constant is allowed. A player anywhere
        // else gets a red refusal and nothing spawns.
        if (player.field_70170_p.func_234923_W_() != World.field_234918_g_) {
            message(player, "He will not come here.", TextFormatting.RED);
            return;
        }

        // Already one out for this player?
        UUID existing = ACTIVE.get(player.func_110124_au());
        // A tracked UUID counts only if the player's current world can resolve it to a live
        // entity. Otherwise the mercenary is gone, unloaded or in another world, and the entry is
        // removed so a new one can be summoned.
        if (existing != null) {
            Entity e = player.func_71121_q().func_217461_a(existing);
            if (e != null && e.func_70089_S()) {
                message(player, "He is already nearby.", TextFormatting.GRAY);
                return;
            }
            ACTIVE.remove(player.func_110124_au());
        }

        ServerWorld world = player.func_71121_q();
        // The search centres on the player's block position using the 6 and 12 block bounds. A
        // null result stops the summon before anything is created or recorded.
        BlockPos spot = NavyMissionSpawner.findValidLocation(world, player.func_233580_cy_(), MIN_DISTANCE, MAX_DISTANCE);
        if (spot == null) {
            message(player, "There is nowhere for him to appear.", TextFormatting.RED);
            return;
        }

        // Creating the entity from the registered type can yield null, and in that case the method
        // returns with no message and no map entry.
        UnnamedMercenaryEntity ent = (UnnamedMercenaryEntity) ((EntityType) ModEntities.UNNAMED_MERCENARY.get())
                .func_200721_a(world);
        if (ent == null) return;
        // Adding 0.5 puts the entity in the centre of the chosen block, for example block x=10
        // gives x=10.5. Yaw is random from 0 to 360 degrees and pitch is level.
        ent.func_70012_b(spot.func_177958_n() + 0.5D, spot.func_177956_o(),
                spot.func_177952_p() + 0.5D, world.field_73012_v.nextFloat() * 360F, 0F);
        // The owner UUID stored on the entity lets the attacked and expired hooks find and remove
        // this player's map entry.
        ent.setSummonedBy(player.func_110124_au());
        ent.func_110163_bv();
        world.func_217376_c(ent);

        // The entry is recorded only after the entity is added to the world, so a failed spawn
        // never blocks the next summon.
        ACTIVE.put(player.func_110124_au(), ent.func_110124_au());
        message(player,
                "Someone is waiting nearby. " + spot.func_177958_n() + ", " + spot.func_177956_o() +
                        ", " + spot.func_177952_p() + ".", TextFormatting.DARK_PURPLE);
        message(player, "He will not stay long.", TextFormatting.GRAY);
    }

    // ───── Lifecycle hooks driven by UnnamedMercenaryEntity ────────────────

    public static void onMercenaryInteract(ServerPlayerEntity player, UnnamedMercenaryEntity merc) {
        // Only the entity's numeric network id and one random greeting are sent, and only to the
        // interacting player.
        ModNetwork.sendToPlayer(new SOpenMercenaryDialoguePacket(merc.func_145782_y(),
                MercenaryDialogue.pickGreeting()), player);
    }

    /**
     * This removes tracking only, and the attacked entity stays in the world. A later summon can
     * therefore create a second mercenary while this one lives.
     */
    public static void onMercenaryAttacked(UnnamedMercenaryEntity merc) {
        UUID owner = merc.getSummonedBy();
        if (owner == null) return;
        // Forget the mercenary so the player can summon another.
        ACTIVE.remove(owner);
    }

    public static void onMercenaryExpired(UnnamedMercenaryEntity merc) {
        UUID owner = merc.getSummonedBy();
        if (owner == null) return;
        ACTIVE.remove(owner);
    }

    /**
     * Returns null when nothing is tracked. The entity behind a returned UUID is not checked for
     * existence or life.
     */
    @Nullable
    public static UUID getActive(UUID playerId) {
        return ACTIVE.get(playerId);
    }

    /**
     * This empties the map of every player's entry but leaves spawned entities untouched.
     */
    public static void clearAll() {
        ACTIVE.clear();
    }

    // ───── Helpers ─────────────────────────────────────────────────────────

    private static void message(ServerPlayerEntity player, String text, TextFormatting colour) {
        // The text gets a single colour and is sent with the player's own UUID as the sender.
        player.func_145747_a(new StringTextComponent(text)
                .func_240699_a_(colour), player.func_110124_au());
    }
}
