package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/**
 * "On duty": a jailer is on duty while they stand in the prison.
 */
public final class PrisonDuty {

    private PrisonDuty() {}

    /** All jailers currently standing in the prison. */
    public static List<ServerPlayerEntity> jailersInside(ServerWorld world, ImpelDownConfig config) {
        // This is the same test as isOnDuty, applied to every online player in this world.
        List<ServerPlayerEntity> out = new ArrayList<>();
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (!JailerDevotion.isJailer(p)) continue;
            if (p.field_70170_p != world) continue;
            if (!config.isInPrison(p.func_233580_cy_())) continue;
            out.add(p);
        }
        return out;
    }

    /**
     * The state is computed fresh on each call. A jailer is on duty exactly while inside, with no
     * grace period.
     */
    public static boolean isOnDuty(ServerPlayerEntity player, ImpelDownConfig config) {
        return JailerDevotion.isJailer(player) && config.isInPrison(player.func_233580_cy_());
    }
}
