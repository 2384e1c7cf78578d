// Stand-in for the base mod: the extra data holder attached to every projectile.
package xyz.pixelatedw.mineminenomi.data.entity.projectilesextra;

public class ProjectileExtrasBase implements IProjectileExtras {
    private boolean busoshokuImbued;
    private boolean haoshokuInfused;

    @Override
    public boolean isProjectileBusoshokuImbued() {
        return this.busoshokuImbued;
    }

    @Override
    public void setProjectileBusoshokuImbued(boolean imbued) {
        this.busoshokuImbued = imbued;
    }

    @Override
    public boolean isProjectileHaoshokuInfused() {
        return this.haoshokuInfused;
    }

    @Override
    public void setProjectileHaoshokuInfused(boolean infused) {
        this.haoshokuInfused = infused;
    }
}
