package net.Jalverix.zitoenpiece.events.revo;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.revo.RevoScoutData;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Spawns a RevoContactEntity at a village the first time any player is found inside one.
 *
 * Per-site roll: the first visit to a given village rolls a VILLAGE_CHANCE chance.
 * Either way the village is marked as "rolled" and is never rolled again.
 *
 * On success, the contact is spawned in "stationed" mode.
 *
 * The marker lives in RevoScoutData.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoVillageContactHandler {

    /** Ticks between village-presence checks per player (10 s). */
    private static final int CHECK_INTERVAL = 200;

    /** Probability that a fresh roll succeeds for a given village. */
    private static final float VILLAGE_CHANCE = 0.5f;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        // With a 200-tick interval each player checks every 10 s, counted from that player's own
        // tick counter.
        if (event.player.field_70173_aa % CHECK_INTERVAL != 0) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        ServerWorld world = player.func_71121_q();

        // Vanilla village structure only
        StructureStart<?> start = world.func_241112_a_().func_235010_a_(
            player.func_233580_cy_(), true, Structure.field_236381_q_);
        // A null or invalid start means the player is not inside a village.
        if (start == null || !start.func_75069_d()) return;

        // Use the village's bounding-box origin as a stable per-site key.
        MutableBoundingBox box = start.func_75071_a();
        // The bounding-box minimum corner is the same for any player in the same village, so each
        // village rolls once however many players enter it.
        BlockPos siteKey = new BlockPos(box.field_78897_a, box.field_78895_b, box.field_78896_c);

        // Already rolled this site → never re-roll.
        RevoScoutData scoutData = RevoScoutData.get(world);
        if (scoutData.hasRolledSite(siteKey)) return;

        // Mark before rolling so even a failed roll sticks.
        scoutData.markSiteRolled(siteKey);
        // With a chance of 0.5, about half of all villages get a contact.
        if (world.field_73012_v.nextFloat() >= VILLAGE_CHANCE) return; // failed roll — never rolled here again

        BlockPos spawnPos = findSpawnPos(world, box);
        // The site stays marked even when no spawn spot is found or the entity is null, so that
        // village never gets a contact.
        if (spawnPos == null) return;

        RevoContactEntity contact = ModEntities.REVO_CONTACT.get().func_200721_a(world);
        if (contact == null) return;

        contact.setStationed(true);  // village-spawned contact stays in place
        // Adding 0.5 centres the contact in the block. The yaw is random from 0 to 360 degrees.
        contact.func_70012_b(
            spawnPos.func_177958_n() + 0.5,
            spawnPos.func_177956_o(),
            spawnPos.func_177952_p() + 0.5,
            world.field_73012_v.nextFloat() * 360f,
            0f
        );

        world.func_217376_c(contact);
    }

    /**
     * Finds a suitable spawn position within ~12 blocks of the village bounding-box center.
     * Requires solid ground without fluid, and air in the spawn cell and the one above.
     */
    @Nullable
    private static BlockPos findSpawnPos(ServerWorld world, MutableBoundingBox box) {
        int cx = (box.field_78897_a + box.field_78893_d) / 2;
        int cz = (box.field_78896_c + box.field_78892_f) / 2;

        // After 24 misses the search gives up and returns null.
        for (int attempt = 0; attempt < 24; attempt++) {
            // nextInt(25) gives 0 to 24, so the offset runs from -12 to +12. This makes a 25 by 25
            // square around the box centre.
            int x = cx + world.field_73012_v.nextInt(25) - 12;
            int z = cz + world.field_73012_v.nextInt(25) - 12;
            // The heightmap gives the first cell above the top motion-blocking block, ignoring
            // leaves, so the spot stands on the surface.
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            BlockState below = world.func_180495_p(pos.func_177977_b());

            // The ground must be solid and free of fluid, with two empty cells above it.
            if (below.func_185904_a().func_76220_a()
                && below.func_204520_s().func_206888_e()
                && world.func_180495_p(pos).func_196958_f()
                && world.func_180495_p(pos.func_177984_a()).func_196958_f()) {
                return pos;
            }
        }
        return null;
    }
}
