package net.Jalverix.zitoenpiece.denden.client;

import net.Jalverix.zitoenpiece.client.denden.ClientCallState;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.CDenDenColorPacket;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side driver for the dynamic den den colour.
 *
 * <p>Every {@link #INTERVAL} ticks it samples the local player's skin and sends the
 * result to the server when it has changed.
 *
 * <p>The counter is reset while no world is loaded, so the first send after joining a
 * world waits up to {@link #INTERVAL} ticks rather than going out immediately.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DenDenClientEvents {

    /** Ticks between checks: five seconds. */
    private static final int INTERVAL = 100;

    private static int ticks;
    /** The last pair sent, so an unchanged skin does not generate network traffic. */
    private static int lastPrimary = -1;
    private static int lastSecondary = -1;

    private DenDenClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires at both START and END of every tick; without this filter the
        // counter would advance twice per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            // Clearing the last pair forces a fresh send once a world is loaded again, even if the
            // skin has not changed.
            ticks = 0;
            lastPrimary = -1;
            lastSecondary = -1;
            // No world loaded: drop any call state left over from the previous session.
            ClientCallState.reset();
            return;
        }

        // The check runs on the INTERVAL-th loaded tick, e.g. tick 100, and then the count starts
        // again from zero.
        if (++ticks < INTERVAL) {
            return;
        }
        ticks = 0;

        int[] colors = SkinColorSampler.sample(mc.field_71439_g);
        // The last values are left untouched here, so the next successful sample is compared with
        // what was actually sent.
        if (colors == null) {
            // No usable skin; the mushi keeps whatever it was last given.
            return;
        }
        // Sampled colours lie in 0x000000 to 0xFFFFFF, so the -1 starting values never match and
        // the first sample is always sent.
        if (colors[0] == lastPrimary && colors[1] == lastSecondary) {
            return;
        }
        lastPrimary = colors[0];
        lastSecondary = colors[1];

        ModNetwork.sendToServer(new CDenDenColorPacket(colors[0], colors[1]));
    }
}
