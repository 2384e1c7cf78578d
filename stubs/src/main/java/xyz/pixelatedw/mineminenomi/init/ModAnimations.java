// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAnimations.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class ModAnimations {
    public static final AnimationId<?> POINT_WEAPON = new AnimationId<>(ModValues.PROJECT_ID, "point_weapon");
    public static final AnimationId<?> POINT_ARMS = new AnimationId<>(ModValues.PROJECT_ID, "point_arms");
    public static final AnimationId<?> BODY_ROTATION_WIDE_ARMS = new AnimationId<>(ModValues.PROJECT_ID, "body_rotation_wide_arms");
    public static final AnimationId<?> ITTORYU_CHARGE = new AnimationId<>(ModValues.PROJECT_ID, "ittoryu_charge");
    public static final AnimationId<?> CANNON_SLASH = new AnimationId<>(ModValues.PROJECT_ID, "cannon_slash");
    public static final AnimationId<?> CHARGE_PUNCH = new AnimationId<>(ModValues.PROJECT_ID, "charge_punch");
    public static final AnimationId<?> STAB_DOWN = new AnimationId<>(ModValues.PROJECT_ID, "stab_down");
}
