package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.ShiryuEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Spawns and tracks the singular {@link ShiryuEntity}. The spawn point is read
 * from the first {@link AnchorType#VICE_WARDEN_OFFICE} anchor.
 *
 * The spawned UUID is stored in {@link ImpelDownConfig} so that any code
 * elsewhere can ask "is Shiryu currently in the world?".
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ShiryuSpawner {

    public enum SpawnResult {
        OK,
        ALREADY_ALIVE,
        NO_OFFICE,
        SPAWN_FAILED
    }

    /** Spawn Shiryu at the configured VICE_WARDEN_OFFICE anchor. */
    public static SpawnResult spawnShiryu(ServerWorld world) {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // Guard against double-spawning. A stale UUID (entity no longer alive
        // in the world) is cleared so it does not lock out future spawns.
        if (config.hasShiryu()) {
            Entity existing = world.func_217461_a(config.getShiryuUuid());
            // All three checks must pass for the tracked entity to count as alive. An entity of
            // another type, or one that fails either flag, is treated as stale.
            if (existing instanceof ShiryuEntity && existing.func_70089_S() && !existing.field_70128_L) {
                return SpawnResult.ALREADY_ALIVE;
            }
            // Stale UUID - clear it so re-spawn can proceed.
            config.setShiryuUuid(null);
        }

        List<Anchor> offices = config.getAnchorsOfType(AnchorType.VICE_WARDEN_OFFICE);
        if (offices.isEmpty()) return SpawnResult.NO_OFFICE;
        // Only the first office anchor is used. Extra VICE_WARDEN_OFFICE anchors are ignored.
        Anchor office = offices.get(0);
        BlockPos pos = office.getPos();

        ShiryuEntity shiryu = ModEntities.SHIRYU.get().func_200721_a(world);
        // On NO_OFFICE or SPAWN_FAILED, any stale UUID cleared above stays null.
        if (shiryu == null) return SpawnResult.SPAWN_FAILED;

        shiryu.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0, 0);
        shiryu.func_213386_a(world, world.func_175649_E(pos),
                SpawnReason.MOB_SUMMONED, null, null);
        world.func_217376_c(shiryu);

        // The UUID is recorded only after the entity is added, so a failed spawn never blocks a
        // later one.
        config.setShiryuUuid(shiryu.func_110124_au());
        return SpawnResult.OK;
    }

    /** Clear the tracked UUID when Shiryu dies so a re-spawn is allowed. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onShiryuKilled(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ShiryuEntity)) return;
        // Non-server worlds are skipped, because the config is looked up per ServerWorld.
        if (!(event.getEntity().field_70170_p instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.getEntity().field_70170_p;
        ImpelDownConfig config = ImpelDownConfig.get(world);
        UUID tracked = config.getShiryuUuid();
        // The UUID is cleared only when the dead entity is the tracked one, so another
        // ShiryuEntity dying leaves the lock in place.
        if (tracked != null && tracked.equals(event.getEntity().func_110124_au())) {
            config.setShiryuUuid(null);
        }
    }
}
