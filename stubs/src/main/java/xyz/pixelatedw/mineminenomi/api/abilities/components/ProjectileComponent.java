// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** Makes its ability's projectiles with a factory and shoots them from the user's eyes along the look. */
public class ProjectileComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<ProjectileComponent> KEY = AbilityComponent.ownKey("projectile");

    private final Random random = new Random();
    private IProjectileFactory factory;
    @Nullable
    private AbilityProjectileEntity lastProjectile;

    public ProjectileComponent(IAbility ability, IProjectileFactory factory) {
        super(ability, KEY);
        this.factory = factory;
    }

    /** Tooltip lines of a projectile ability. */
    public static AbilityDescriptionLine.IDescriptionLine[] getProjectileTooltips() {
        return new AbilityDescriptionLine.IDescriptionLine[] { (entity, ability) -> new StringTextComponent("Projectile") };
    }

    public void setProjectileFactory(IProjectileFactory factory) {
        this.factory = factory;
    }

    /** A new projectile of this ability, not yet in the world. */
    public AbilityProjectileEntity getNewProjectile(LivingEntity entity) {
        return this.factory.create(entity);
    }

    @Nullable
    public AbilityProjectileEntity getLastProjectile() {
        return this.lastProjectile;
    }

    /** Makes a projectile and shoots it at {@code speed} blocks a tick, spread by {@code inaccuracy} degrees. */
    public AbilityProjectileEntity shoot(LivingEntity entity, float speed, float inaccuracy) {
        AbilityProjectileEntity projectile = this.getNewProjectile(entity);
        this.shootProjectile(entity, projectile, speed, inaccuracy);
        return projectile;
    }

    /** Shoots one projectile, spread by {@code inaccuracy} and {@code spread} degrees more (each call is one blade of a volley). */
    public void shootWithSpread(LivingEntity entity, float speed, float inaccuracy, int spread) {
        this.shoot(entity, speed, inaccuracy + spread);
    }

    /** Places the projectile at the user's eyes, sets it moving along the user's look and adds it to the world. */
    public void shootProjectile(LivingEntity entity, AbilityProjectileEntity projectile, float speed, float inaccuracy) {
        this.lastProjectile = projectile;
        if (projectile == null || entity.field_70170_p == null) {
            return;
        }
        Vector3d eyes = entity.func_174824_e(1.0F);
        float yaw = entity.field_70177_z + (float) (this.random.nextGaussian() * inaccuracy);
        float pitch = entity.field_70125_A + (float) (this.random.nextGaussian() * inaccuracy);
        Vector3d direction = Vector3d.func_189986_a(pitch, yaw);
        projectile.func_70012_b(eyes.field_72450_a, eyes.field_72448_b - 0.1D, eyes.field_72449_c, yaw, pitch);
        projectile.func_213317_d(direction.func_186678_a(speed));
        entity.field_70170_p.func_217376_c(projectile);
    }

    @FunctionalInterface
    public interface IProjectileFactory {
        AbilityProjectileEntity create(LivingEntity entity);
    }
}
