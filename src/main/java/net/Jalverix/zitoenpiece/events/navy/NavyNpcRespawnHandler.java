package net.Jalverix.zitoenpiece.events.navy;

import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.NavyNpcData;
import net.Jalverix.zitoenpiece.entities.MarineInstructorEntity;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps Marine Recruiter, Instructor, and WG Agent NPCs alive at their
 * Navy base structure locations.
 *
 * <p>Positions are recorded from the structure bounding box the first time a
 * marine structure chunk is loaded, and each structure is processed only once,
 * in {@link NavyNpcData}.</p>
 *
 * <p>While players are near, a missing NPC is re-created — but any existing
 * nearby tagged copy is <b>adopted</b> first, before spawning a new one.</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NavyNpcRespawnHandler
{
    /** Persistent-data tag marking base NPCs. */
    public static final String NPC_TAG = "zp_base_npc";

    /** Check respawn every 30 seconds (600 ticks). */
    private static final int CHECK_INTERVAL = 600;
    /** Brief grace between spawn attempts (5 min = 6000 ticks). */
    private static final long RESPAWN_COOLDOWN = 6000L;
    /**
     * Only respawn an NPC when a player is within this many blocks.
     */
    private static final int PLAYER_RANGE = 96;

    /**
     * Records an NPC entry for the given role and position. The write to
     * {@link NavyNpcData} is queued on the server.
     */
    public static void registerEntry(IServerWorld world, NavyNpcData.Role role, BlockPos pos, UUID uuid)
    {
        ServerWorld level = world.func_201672_e();
        BlockPos immutable = pos.func_185334_h();
        // The write runs as a server task instead of in the caller's context; the position is
        // copied first so the task does not depend on the caller's object.
        level.func_73046_m().execute(() ->
        {
            NavyNpcData data = NavyNpcData.get(level);
            data.addEntry(role, immutable, uuid);
        });
    }

    /* ---------------------------------------------------------------------
     * Chunk-load: detect marine base structures and record their exact bbox
     * ------------------------------------------------------------------- */

    /**
     * Detects marine base structures in loaded chunks and records NPC entries
     * around the centre of their bounding box. Nothing is spawned here; the
     * tick handler spawns — and adopts existing — NPCs for the recorded entries.
     */
    @SubscribeEvent
    public static void onChunkLoad(net.minecraftforge.event.world.ChunkEvent.Load event)
    {
        if (!(event.getWorld() instanceof ServerWorld)) return;
        if (!(event.getChunk() instanceof Chunk)) return;

        ServerWorld world = (ServerWorld) event.getWorld();
        // overworld only
        if (world.func_234923_W_() != net.minecraft.world.World.field_234918_g_) return;

        Chunk chunk = (Chunk) event.getChunk();

        Map<Structure<?>, StructureStart<?>> starts = chunk.func_201609_c();
        if (starts.isEmpty()) return;

        for (Map.Entry<Structure<?>, StructureStart<?>> e : starts.entrySet())
        {
            ResourceLocation name = e.getKey().getRegistryName();
            // Only structures in the mineminenomi namespace whose path contains "marine" go
            // further.
            if (name == null || !name.func_110624_b().equals("mineminenomi")) continue;
            String path = name.func_110623_a();
            if (!path.contains("marine")) continue;

            StructureStart<?> start = e.getValue();
            if (start == null || !start.func_75069_d()) continue;

            // The key joins the structure path with this chunk's coordinates, so the same
            // structure seen from another chunk gets a different key; hasEntryWithin below stops
            // such a case from adding a second set of entries.
            String key = path + ":" + chunk.func_76632_l().field_77276_a + ":" + chunk.func_76632_l().field_77275_b;
            // each structure/chunk key is processed once
            NavyNpcData data = NavyNpcData.get(world);
            if (data.isStructureProcessed(key)) continue;
            // Marked before the remaining checks, so this key is never examined again even if no
            // entries are added for it.
            data.markStructureProcessed(key);

            MutableBoundingBox box = start.func_75071_a();
            if (data.hasEntryWithin(box)) continue; // base already has entries

            // Integer midpoint of the box, e.g. x from 10 to 25 gives cx = 17.
            int cx = (box.field_78897_a + box.field_78893_d) / 2;
            int cz = (box.field_78896_c + box.field_78892_f) / 2;
            // Y=-1 defers floor detection to the tick handler.
            BlockPos center = new BlockPos(cx, -1, cz);

            // "camp" is checked before "large", so a path containing both gets only a recruiter.
            if (path.contains("camp"))
            {
                data.addEntry(NavyNpcData.Role.RECRUITER, center, null);
            }
            else if (path.contains("large"))
            {
                data.addEntry(NavyNpcData.Role.RECRUITER, center, null);
                data.addEntry(NavyNpcData.Role.INSTRUCTOR, center.func_177982_a(3, 0, 3), null);
                // Deterministic rarity: seeded per base so the same base always
                // rolls the same way (~30%).
                java.util.Random rng = new java.util.Random(center.func_218275_a());
                // nextFloat lies in [0, 1), so the WG agent entry is added for roughly 30% of
                // seeds.
                if (rng.nextFloat() < 0.3F)
                    data.addEntry(NavyNpcData.Role.WG_AGENT, center.func_177982_a(-3, 0, -3), null);
            }
            else
            {
                data.addEntry(NavyNpcData.Role.RECRUITER, center, null);
                data.addEntry(NavyNpcData.Role.INSTRUCTOR, center.func_177982_a(3, 0, 3), null);
            }
        }
    }

    /* ---------------------------------------------------------------------
     * Tick-based respawn with adoption
     * ------------------------------------------------------------------- */

    @SubscribeEvent
    public static void onWorldTick(net.minecraftforge.event.TickEvent.WorldTickEvent event)
    {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != net.minecraft.world.World.field_234918_g_) return; // overworld
        // Work happens only on ticks that are multiples of 600, and only while players are
        // present.
        if (world.func_82737_E() % CHECK_INTERVAL != 0L) return;
        if (world.func_217369_A().isEmpty()) return;

        NavyNpcData data = NavyNpcData.get(world);
        long gameTime = world.func_82737_E();

        for (NavyNpcData.Entry entry : data.getEntries())
        {
            if (!world.func_175667_e(entry.pos)) continue; // chunk not loaded

            // resolve Y lazily if chunk load deferred it
            if (entry.pos.func_177956_o() < 0)
            {
                // Y is looked up only once the chunk is loaded; the result replaces -1 and the
                // data is flagged as changed, so the lookup is not repeated.
                int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, entry.pos.func_177958_n(), entry.pos.func_177952_p());
                entry.pos = new BlockPos(entry.pos.func_177958_n(), y, entry.pos.func_177952_p());
                data.func_76185_a();
            }
            final BlockPos pos = entry.pos;
            // only respawn while a player is within PLAYER_RANGE blocks
            if (world.func_217369_A().stream().noneMatch(p -> p.func_233580_cy_().func_177951_i(pos) < (double) PLAYER_RANGE * PLAYER_RANGE))
                continue;

            // Check: does our tracked UUID still exist in the world?
            if (entry.entityUUID != null)
            {
                net.minecraft.entity.Entity tracked = world.func_217461_a(entry.entityUUID);
                // A tracked entity that is found and alive needs nothing; a missing or dead one
                // falls through to adoption.
                if (tracked != null && tracked.func_70089_S()) continue; // alive
            }

            // Check: tagged NPC of this role nearby? (adoption safety net in case the UUID was lost)
            MobEntity adopted = findExisting(world, entry);
            if (adopted != null)
            {
                entry.entityUUID = adopted.func_110124_au();
                data.func_76185_a();
                continue;
            }

            // Respawn off cooldown.
            if (entry.lastSpawnTime != 0L && gameTime - entry.lastSpawnTime < RESPAWN_COOLDOWN) continue;

            MobEntity npc = createNpc(world, entry.role);
            if (npc == null) continue;
            // +0.5 on x and z centres the NPC on the block.
            npc.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
            // Marks the NPC as a base NPC so it can be adopted later.
            npc.getPersistentData().func_74757_a(NPC_TAG, true);
            npc.func_110163_bv();
            world.func_217376_c(npc);

            // Storing the new UUID and spawn time lets the next check find it alive and applies
            // the cooldown.
            entry.entityUUID = npc.func_110124_au();
            entry.lastSpawnTime = gameTime;
            data.func_76185_a();
        }
    }

    /** Find an existing tagged copy of this role near the entry (adopt-not-duplicate). */
    private static MobEntity findExisting(ServerWorld world, NavyNpcData.Entry entry)
    {
        Class<? extends MobEntity> cls = classFor(entry.role);
        // The search box is the entry's block grown by 24 in every direction.
        net.minecraft.util.math.AxisAlignedBB box = new net.minecraft.util.math.AxisAlignedBB(entry.pos).func_186662_g(24.0);
        java.util.List<? extends MobEntity> nearby =
                world.func_175647_a(cls, box, e -> e.func_70089_S() && e.getPersistentData().func_74767_n(NPC_TAG));
        // If several tagged copies exist, only the first returned is adopted; the others are left
        // in place.
        return nearby.isEmpty() ? null : nearby.get(0);
    }

    private static Class<? extends MobEntity> classFor(NavyNpcData.Role role)
    {
        switch (role)
        {
            case INSTRUCTOR: return MarineInstructorEntity.class;
            case WG_AGENT:   return WGAgentEntity.class;
            case RECRUITER:  return MarineRecruiterEntity.class;
        }
        // Any role not matched above falls back to the recruiter class.
        return MarineRecruiterEntity.class;
    }

    private static MobEntity createNpc(ServerWorld world, NavyNpcData.Role role)
    {
        switch (role)
        {
            case INSTRUCTOR:
            {
                MarineInstructorEntity npc = ModEntities.MARINE_INSTRUCTOR.get().func_200721_a(world);
                if (npc != null)
                {
                    npc.func_200203_b(new StringTextComponent("Marine Instructor"));
                    npc.func_174805_g(true);
                }
                return npc;
            }
            case WG_AGENT:
            {
                WGAgentEntity npc = ModEntities.WG_AGENT.get().func_200721_a(world);
                if (npc != null)
                {
                    npc.func_200203_b(new StringTextComponent("WG Agent"));
                    npc.func_174805_g(true);
                }
                return npc;
            }
            // Recruiters get no custom name here, unlike the other two roles.
            case RECRUITER:
                return ModEntities.MARINE_RECRUITER.get().func_200721_a(world);
        }
        // A role not listed gives null, and the tick loop skips such entries.
        return null;
    }
}
