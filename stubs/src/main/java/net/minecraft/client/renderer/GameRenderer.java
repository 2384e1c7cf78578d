// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

/** The world renderer's front: holds the camera. */
public class GameRenderer {
    private final ActiveRenderInfo mainCamera = new ActiveRenderInfo();

    /** getMainCamera */
    public ActiveRenderInfo func_215316_n() {
        return this.mainCamera;
    }
}
