// Stand-in for Minecraft 1.16.5 (client): com.mojang.blaze3d.systems.RenderSystem.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/**
 * Render state calls; nothing is drawn, so each does nothing but the colour, which is kept as GL keeps it, and the
 * texture bound. The render thread is the client's, the one that draws the frames.
 */
public class RenderSystem {
    private static final float[] COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static Thread renderThread;

    /** initRenderThread: the calling thread draws the frames (the client makes it so as it starts). */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void color4f(float red, float green, float blue, float alpha) {
        COLOR[0] = red;
        COLOR[1] = green;
        COLOR[2] = blue;
        COLOR[3] = alpha;
    }

    /** The colour set last (red, green, blue, alpha), which tints what is drawn next. */
    public static float[] getColor() {
        return COLOR.clone();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor destination) {
    }

    public static void blendFunc(int source, int destination) {
    }

    public static void pushMatrix() {
    }

    public static void popMatrix() {
    }

    public static void translatef(float x, float y, float z) {
    }

    public static void translated(double x, double y, double z) {
    }

    public static void scalef(float x, float y, float z) {
    }

    public static void scaled(double x, double y, double z) {
    }

    public static void rotatef(float angle, float x, float y, float z) {
    }

    public static void enableTexture() {
    }

    public static void disableTexture() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableAlphaTest() {
    }

    public static void disableAlphaTest() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableLighting() {
    }

    public static void disableLighting() {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }

    public static void bindTexture(int texture) {
        org.lwjgl.opengl.GL11.glBindTexture(org.lwjgl.opengl.GL11.GL_TEXTURE_2D, texture);
    }

    public static void shadeModel(int mode) {
    }

    public static void lineWidth(float width) {
    }

    public static void enableRescaleNormal() {
    }

    public static void disableRescaleNormal() {
    }
}
