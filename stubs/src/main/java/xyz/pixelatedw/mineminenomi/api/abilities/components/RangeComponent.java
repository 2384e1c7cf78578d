// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;

/** Finds the living entities an ability reaches: around its user, or along the user's line of sight. */
public class RangeComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<RangeComponent> KEY = AbilityComponent.ownKey("range");

    public enum RangeType {
        AOE,
        LINE,
        CONE,
        POINT;
    }

    private TargetsPredicate areaCheck = new TargetsPredicate();
    private TargetsPredicate lineCheck = new TargetsPredicate();

    public RangeComponent(IAbility ability) {
        super(ability, KEY);
    }

    /** Tooltip line: the reach in blocks and its shape. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float range, RangeType type) {
        return (entity, ability) -> new StringTextComponent("Range: " + range + " blocks (" + type.name() + ")");
    }

    public RangeComponent setAreaCheck(TargetsPredicate areaCheck) {
        this.areaCheck = areaCheck;
        return this;
    }

    public RangeComponent setLineCheck(TargetsPredicate lineCheck) {
        this.lineCheck = lineCheck;
        return this;
    }

    /** The living entities (not the user) within {@code radius} blocks of the user. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float radius) {
        return this.getTargetsInArea(entity, entity.func_213303_ch(), radius);
    }

    /** The living entities (not the user) within {@code radius} blocks of the user that pass {@code check}. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float radius, TargetsPredicate check) {
        return this.getTargetsInArea(entity, entity.func_213303_ch(), radius, check);
    }

    /** The living entities (not the user) within {@code radius} blocks of the centre of a block. */
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, BlockPos center, float radius) {
        return this.getTargetsInArea(entity, Vector3d.func_237489_a_(center), radius);
    }

    public List<LivingEntity> getTargetsInArea(LivingEntity entity, Vector3d center, float radius) {
        return this.getTargetsInArea(entity, center, radius, this.areaCheck);
    }

    public List<LivingEntity> getTargetsInArea(LivingEntity entity, Vector3d center, float radius, TargetsPredicate check) {
        List<LivingEntity> targets = new ArrayList<>();
        if (entity.field_70170_p == null) {
            return targets;
        }
        AxisAlignedBB box = new AxisAlignedBB(center.field_72450_a - radius, center.field_72448_b - radius, center.field_72449_c - radius,
                center.field_72450_a + radius, center.field_72448_b + radius, center.field_72449_c + radius);
        for (LivingEntity target : entity.field_70170_p.func_217357_a(LivingEntity.class, box)) {
            if (target != entity && target.func_213303_ch().func_72436_e(center) <= radius * radius && check.test(entity, target)) {
                targets.add(target);
            }
        }
        return targets;
    }

    /**
     * The living entities (not the user) along the user's look, up to {@code distance} blocks from the eyes, whose
     * box comes within {@code size} blocks of the line; nearest first.
     */
    public List<LivingEntity> getTargetsInLine(LivingEntity entity, float distance, float size) {
        Set<LivingEntity> targets = new LinkedHashSet<>();
        if (entity.field_70170_p == null) {
            return new ArrayList<>();
        }
        Vector3d start = entity.func_174824_e(1.0F);
        Vector3d look = entity.func_70040_Z();
        double half = Math.max(0.1D, size / 2.0D);
        for (double step = 0; step <= distance; step += 0.5D) {
            Vector3d point = start.func_178787_e(look.func_186678_a(step));
            AxisAlignedBB box = new AxisAlignedBB(point.field_72450_a - half, point.field_72448_b - half, point.field_72449_c - half,
                    point.field_72450_a + half, point.field_72448_b + half, point.field_72449_c + half);
            for (LivingEntity target : entity.field_70170_p.func_217357_a(LivingEntity.class, box)) {
                if (target != entity && this.lineCheck.test(entity, target)) {
                    targets.add(target);
                }
            }
        }
        return new ArrayList<>(targets);
    }
}
