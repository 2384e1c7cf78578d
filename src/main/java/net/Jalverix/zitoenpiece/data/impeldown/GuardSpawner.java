package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * Spawns CellblockGuardEntity instances at a cell's guard post anchors, and despawns
 * baseline guards and reinforcements.
 */
public class GuardSpawner {

    /**
     * Spawns one CellblockGuardEntity per configured guard post of the cell, tagged with
     * the cellId and guard post position.
     */
    public static void spawnGuardsForCell(ServerWorld world, Cell cell) {
        ImpelDownConfig config = ImpelDownConfig.get(world);
        List<Anchor> posts = config.getAnchorsOfTypeForCell(AnchorType.GUARD_POST, cell.getId());
        for (Anchor post : posts) {
            BlockPos pos = post.getPos();
            // Skip the spawn if there's already a BASELINE guard tied to this cell within range
            AxisAlignedBB check = new AxisAlignedBB(pos).func_186662_g(16);
            boolean alreadyThere = false;
            for (CellblockGuardEntity g : world.func_217357_a(CellblockGuardEntity.class, check)) {
                if (cell.getId().equals(g.getAssignedCellId()) && !g.isReinforcement()) {
                    alreadyThere = true; break;
                }
            }
            if (alreadyThere) continue;

            // Tier by level: cellblock (below 3) -> senior (3) -> chief (4+)
            CellblockGuardEntity guard = createGuardForLevel(world, cell.getLevel());
            if (guard == null) continue;

            // Adding 0.5 centres the guard on the post block in X and Z.
            guard.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0f, 0f);
            guard.setAssignedCellId(cell.getId());
            guard.setGuardPostPos(pos);
            // This call comes after the position and the cell and post tags are set, and uses the
            // difficulty at the post.
            guard.func_213386_a(world, world.func_175649_E(pos),
                SpawnReason.MOB_SUMMONED, null, null);
            world.func_217376_c(guard);
        }
    }

    /**
     * Example: levels 2, 3 and 5 give the cellblock, senior and chief guard. Level 0 and negative
     * levels also give a cellblock guard.
     */
    private static CellblockGuardEntity createGuardForLevel(ServerWorld world, int level) {
        if (level >= 4) return ModEntities.CHIEF_GUARD.get().func_200721_a(world);
        if (level == 3) return ModEntities.SENIOR_GUARD.get().func_200721_a(world);
        return ModEntities.CELLBLOCK_GUARD.get().func_200721_a(world);
    }

    /** Despawns any reinforcement entities previously summoned for this prisoner. */
    public static void despawnReinforcementsForPrisoner(ServerWorld world, UUID prisonerId) {
        if (prisonerId == null) return;
        // Skip Magellan — he is never despawned here.
        UUID magellanUuid = ImpelDownConfig.get(world).getMagellanUuid();
        for (Entity e : world.func_241136_z_()) {
            if (!(e instanceof CellblockGuardEntity)) continue;
            CellblockGuardEntity g = (CellblockGuardEntity) e;
            if (g.func_110124_au().equals(magellanUuid)) continue;
            if (g.isReinforcement() && prisonerId.equals(g.getTargetPrisonerId())) {
                g.func_70106_y();
            }
        }
    }

    /** Despawns all baseline guards assigned to this cell. */
    public static void despawnGuardsForCell(ServerWorld world, UUID cellId) {
        if (cellId == null) return;
        for (Entity e : world.func_241136_z_()) {
            if (!(e instanceof CellblockGuardEntity)) continue;
            CellblockGuardEntity g = (CellblockGuardEntity) e;
            // Reinforcements are left alone here. despawnReinforcementsForPrisoner removes them.
            if (cellId.equals(g.getAssignedCellId()) && !g.isReinforcement()) {
                g.func_70106_y();
            }
        }
    }
}
