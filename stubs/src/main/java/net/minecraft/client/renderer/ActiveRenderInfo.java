// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.ActiveRenderInfo.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

/** The camera: where it stands and where it looks. */
public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0D, 0.0D, 0.0D);
    private float yaw;
    private float pitch;
    private Entity entity;

    /** Places the camera at an entity's eyes (or position), looking its way. */
    public void setUp(Entity entity, Vector3d position, float yaw, float pitch) {
        this.entity = entity;
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** getPosition */
    public Vector3d func_216785_c() {
        return this.position;
    }

    /** getEntity */
    public Entity func_216773_g() {
        return this.entity;
    }

    /** getXRot (pitch) */
    public float func_216777_e() {
        return this.pitch;
    }

    /** getYRot (yaw) */
    public float func_216778_f() {
        return this.yaw;
    }

    /** rotation */
    public Quaternion func_227995_f_() {
        return Vector3f.field_229181_d_.func_229187_a_(-this.yaw);
    }

    /** getLookVector */
    public Vector3f func_227996_l_() {
        float yawRadians = (float) Math.toRadians(this.yaw);
        float pitchRadians = (float) Math.toRadians(this.pitch);
        float horizontal = (float) Math.cos(pitchRadians);
        return new Vector3f((float) -Math.sin(yawRadians) * horizontal, (float) -Math.sin(pitchRadians),
                (float) Math.cos(yawRadians) * horizontal);
    }
}
