/*
 * Spawns the single tracked Magellan and forgets it when it dies. spawnMagellan reports
 * ALREADY_ALIVE while the recorded UUID still resolves to a living MagellanEntity. Otherwise it
 * clears the stale UUID, places a new Magellan at the first WARDEN_OFFICE anchor and records its
 * UUID in ImpelDownConfig. The death handler clears that UUID so a later spawn can succeed, and it
 * messages a player killer.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MagellanSpawner {

    /**
     * Result codes for callers of spawnMagellan; only OK means an entity was added and recorded.
     */
    public enum SpawnResult { OK, ALREADY_ALIVE, NO_OFFICE, SPAWN_FAILED }

    public static SpawnResult spawnMagellan(ServerWorld world) {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // The alive and removed checks guard against a UUID left behind by a Magellan that is gone
        // without the death handler having cleared it.
        if (config.hasMagellan()) {
            Entity existing = world.func_217461_a(config.getMagellanUuid());
            if (existing instanceof MagellanEntity && existing.func_70089_S() && !existing.field_70128_L) {
                return SpawnResult.ALREADY_ALIVE;
            }
            // Because the UUID is cleared here, a spawn that then fails for lack of an office
            // leaves no Magellan recorded.
            config.setMagellanUuid(null);
        }

        List<Anchor> offices = config.getAnchorsOfType(AnchorType.WARDEN_OFFICE);
        if (offices.isEmpty()) return SpawnResult.NO_OFFICE;

        // When there are several office anchors, only the first in the returned list is used.
        Anchor office = offices.get(0);
        BlockPos pos = office.getPos();

        MagellanEntity magellan = ModEntities.MAGELLAN.get().func_200721_a(world);
        if (magellan == null) return SpawnResult.SPAWN_FAILED;

        magellan.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0f, 0f);
        // Spawn initialization runs before the entity is added, using the local difficulty at the
        // office position.
        magellan.func_213386_a(world, world.func_175649_E(pos), SpawnReason.MOB_SUMMONED, null, null);

        world.func_217376_c(magellan);
        // The UUID is recorded only after the entity is added, and the responder handlers find
        // Magellan through it.
        config.setMagellanUuid(magellan.func_110124_au());
        return SpawnResult.OK;
    }

    @SubscribeEvent
    public static void onMagellanDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof MagellanEntity)) return;
        if (!(event.getEntity().field_70170_p instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) event.getEntity().field_70170_p;
        ImpelDownConfig config = ImpelDownConfig.get(world);
        UUID tracked = config.getMagellanUuid();
        // Only the tracked Magellan clears the config; deaths of any other MagellanEntity are
        // ignored.
        if (tracked == null || !tracked.equals(event.getEntity().func_110124_au())) return;

        config.setMagellanUuid(null);

        // Only a player whom the damage source credits with the kill gets the message; other
        // killers get nothing.
        if (event.getSource().func_76346_g() instanceof ServerPlayerEntity) {
            ServerPlayerEntity killer = (ServerPlayerEntity) event.getSource().func_76346_g();
            killer.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + "You have struck down Warden Magellan."), killer.func_110124_au());
        }
    }
}
