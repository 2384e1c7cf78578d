/*
 * Holds one static client call-state integer, where 1 reads as ringing, 2 as connected and reset
 * returns it to 0, plus a mouth open or closed toggle driven by ticks.
 */
package net.Jalverix.zitoenpiece.client.denden;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientCallState {

    private static final int MOUTH_INTERVAL = 6;

    private static int state = 0;

    private ClientCallState() {}

    public static void set(int value) { state = value; }
    public static void reset() { state = 0; }
    public static int get() { return state; }

    public static boolean isRinging() { return state == 1; }
    public static boolean isConnected() { return state == 2; }

    public static boolean isMouthOpen() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return false;
        // Integer division by 6 flips the result every six ticks: values 0–5 give open, 6–11
        // closed and 12–17 open again.
        return (mc.field_71439_g.field_70173_aa / MOUTH_INTERVAL) % 2 == 0;
    }
}
