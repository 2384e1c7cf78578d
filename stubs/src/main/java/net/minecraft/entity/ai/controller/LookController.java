// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.controller.LookController.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;

public class LookController {
    protected final MobEntity field_75659_a;
    private Entity target;

    public LookController(MobEntity mob) {
        this.field_75659_a = mob;
    }

    public void func_75651_a(Entity entity, float deltaYaw, float deltaPitch) {
        // Keeps only the entity; ignores both deltas.
        this.target = entity;
    }
}
