// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras.
package xyz.pixelatedw.mineminenomi.data.entity.projectilesextra;

public interface IProjectileExtras {
    boolean isProjectileBusoshokuImbued();

    void setProjectileBusoshokuImbued(boolean imbued);

    boolean isProjectileHaoshokuInfused();

    void setProjectileHaoshokuInfused(boolean infused);
}
