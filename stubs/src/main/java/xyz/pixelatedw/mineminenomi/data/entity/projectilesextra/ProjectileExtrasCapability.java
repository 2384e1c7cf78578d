// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability.
package xyz.pixelatedw.mineminenomi.data.entity.projectilesextra;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class ProjectileExtrasCapability {
    @CapabilityInject(IProjectileExtras.class)
    public static Capability<IProjectileExtras> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IProjectileExtras.class, new Capability.IStorage<IProjectileExtras>() {
            @Override
            public INBT writeNBT(Capability<IProjectileExtras> capability, IProjectileExtras instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74757_a("busoshokuImbued", instance.isProjectileBusoshokuImbued());
                props.func_74757_a("haoshokuInfused", instance.isProjectileHaoshokuInfused());
                return props;
            }

            @Override
            public void readNBT(Capability<IProjectileExtras> capability, IProjectileExtras instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                instance.setProjectileBusoshokuImbued(props.func_74767_n("busoshokuImbued"));
                instance.setProjectileHaoshokuInfused(props.func_74767_n("haoshokuInfused"));
            }
        }, ProjectileExtrasBase::new);
        if (INSTANCE == null)
            INSTANCE = (Capability<IProjectileExtras>) CapabilityManager.INSTANCE.getCapability(IProjectileExtras.class.getName());
    }

    @Nullable
    public static IProjectileExtras get(Entity projectile) {
        if (projectile == null || INSTANCE == null)
            return null;
        return projectile.getCapability(INSTANCE, null).orElse(null);
    }
}
