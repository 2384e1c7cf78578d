// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

/** A projectile whose size can change after it is made. */
public interface IFlexibleSizeProjectile {
    float getSize();

    void setSize(float size);
}
