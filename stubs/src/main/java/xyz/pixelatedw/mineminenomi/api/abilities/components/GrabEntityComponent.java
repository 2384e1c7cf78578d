// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Holds one living entity in front of its ability's user until released. */
public class GrabEntityComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<GrabEntityComponent> KEY = AbilityComponent.ownKey("grab_entity");

    private final boolean canGrabInAir;
    private final boolean keepsTargetInFront;
    private final float maxDistance;
    @Nullable
    private LivingEntity grabbedEntity;

    public GrabEntityComponent(IAbility ability, boolean canGrabInAir, boolean keepsTargetInFront, float maxDistance) {
        super(ability, KEY);
        this.canGrabInAir = canGrabInAir;
        this.keepsTargetInFront = keepsTargetInFront;
        this.maxDistance = maxDistance;
    }

    @Nullable
    public LivingEntity getGrabbedEntity() {
        return this.grabbedEntity;
    }

    public boolean hasGrabbedEntity() {
        return this.grabbedEntity != null;
    }

    public boolean grab(LivingEntity entity, LivingEntity target) {
        if (target == null || target == entity || !target.func_70089_S()) {
            return false;
        }
        if (!this.canGrabInAir && !target.func_233570_aj_() && !entity.func_233570_aj_()) {
            return false;
        }
        this.grabbedEntity = target;
        return true;
    }

    /**
     * Grabs the nearest living entity within {@code range} blocks in front of the user ({@code width} blocks to
     * each side of the look); with {@code anyDirection} the direction doesn't matter.
     */
    public boolean grabNearest(LivingEntity entity, float range, float width, boolean anyDirection) {
        if (entity.field_70170_p == null) {
            return false;
        }
        Vector3d eyes = entity.func_174824_e(1.0F);
        Vector3d look = entity.func_70040_Z();
        AxisAlignedBB box = new AxisAlignedBB(eyes.field_72450_a - range, eyes.field_72448_b - range, eyes.field_72449_c - range,
                eyes.field_72450_a + range, eyes.field_72448_b + range, eyes.field_72449_c + range);
        List<LivingEntity> candidates = entity.field_70170_p.func_217357_a(LivingEntity.class, box);
        LivingEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            if (candidate == entity || !candidate.func_70089_S()) {
                continue;
            }
            Vector3d toTarget = candidate.func_213303_ch().func_72441_c(0, candidate.func_213302_cg() / 2.0D, 0).func_178788_d(eyes);
            double distance = toTarget.func_72433_c();
            if (distance > range) {
                continue;
            }
            if (!anyDirection) {
                double along = toTarget.func_72430_b(look);
                double aside = Math.sqrt(Math.max(0, distance * distance - along * along));
                if (along < 0 || aside > width) {
                    continue;
                }
            }
            if (distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest != null && this.grab(entity, nearest);
    }

    /** Whether the held entity is still alive and within the grab's reach. */
    public boolean canContinueGrab(LivingEntity entity) {
        return this.grabbedEntity != null && this.grabbedEntity.func_70089_S()
                && this.grabbedEntity.func_70068_e(entity) <= this.maxDistance * this.maxDistance * 4;
    }

    public void release(LivingEntity entity) {
        this.grabbedEntity = null;
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (this.grabbedEntity == null || !this.keepsTargetInFront) {
            return;
        }
        if (!this.grabbedEntity.func_70089_S()) {
            this.grabbedEntity = null;
            return;
        }
        Vector3d front = entity.func_213303_ch().func_178787_e(entity.func_70040_Z().func_186678_a(1.5D));
        this.grabbedEntity.func_70634_a(front.field_72450_a, entity.func_226278_cu_(), front.field_72449_c);
    }
}
