/*
 * Sends a plain text message to each online player who is a jailer or stands inside the configured
 * prison, reading that config from the given world; the LaborEvent announcements go through it.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

/** Small shared helper: message every jailer and every player standing in the prison. */
public final class PrisonBroadcast {

    private PrisonBroadcast() {}

    public static void send(ServerWorld world, String msg) {
        ImpelDownConfig config = ImpelDownConfig.get(world);
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            // The prison test looks only at position, so a player in another dimension at matching
            // coordinates also receives the message.
            if (JailerDevotion.isJailer(p) || config.isInPrison(p.func_233580_cy_())) {
                p.func_145747_a(new StringTextComponent(msg), p.func_110124_au());
            }
        }
    }
}
