// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;

/** The world renderer's front: holds the camera and the field-of-view modifier. */
public class GameRenderer {
    private final ActiveRenderInfo mainCamera = new ActiveRenderInfo();
    private float fov = 1.0F;

    /** getMainCamera */
    public ActiveRenderInfo func_215316_n() {
        return this.mainCamera;
    }

    /** tick: the field-of-view modifier moves halfway to the camera player's */
    public void func_78464_a() {
        if (Minecraft.func_71410_x().func_175606_aa() instanceof AbstractClientPlayerEntity) {
            float target = ((AbstractClientPlayerEntity) Minecraft.func_71410_x().func_175606_aa()).func_175156_o();
            this.fov += (target - this.fov) * 0.5F;
        }
    }

    /** The field-of-view modifier (1 unchanged). */
    public float getFovModifier() {
        return this.fov;
    }
}
