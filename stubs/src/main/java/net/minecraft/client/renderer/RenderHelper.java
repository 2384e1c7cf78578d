// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.RenderHelper.
package net.minecraft.client.renderer;

/** Lighting setup; nothing is drawn, so each call does nothing. */
public class RenderHelper {
    /** turnOff */
    public static void func_74518_a() {
    }

    /** turnBackOn */
    public static void func_227780_a_() {
    }

    /** setupFor3DItems */
    public static void func_227784_d_() {
    }

    /** setupForFlatItems */
    public static void func_227783_c_() {
    }
}
