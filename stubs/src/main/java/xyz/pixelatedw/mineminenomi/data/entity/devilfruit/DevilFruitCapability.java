// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class DevilFruitCapability {
    @CapabilityInject(IDevilFruit.class)
    public static Capability<IDevilFruit> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IDevilFruit.class, new Capability.IStorage<IDevilFruit>() {
            @Override
            public INBT writeNBT(Capability<IDevilFruit> capability, IDevilFruit instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74778_a("devilFruit", instance.getDevilFruit().map(ResourceLocation::toString).orElse(""));
                props.func_74757_a("hasYamiPower", instance.hasYamiPower() && !instance.hasDevilFruit(ModAbilities.YAMI_YAMI_NO_MI));
                props.func_74757_a("hasAwakenedFruit", instance.hasAwakenedFruit());
                props.func_74778_a("zoanPoint", instance.getZoanPoint() == null ? "" : instance.getZoanPoint().toString());
                return props;
            }

            @Override
            public void readNBT(Capability<IDevilFruit> capability, IDevilFruit instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                String fruit = props.func_74779_i("devilFruit");
                instance.setDevilFruit(fruit.isEmpty() ? null : new ResourceLocation(fruit));
                instance.setYamiPower(props.func_74767_n("hasYamiPower"));
                instance.setAwakenedFruit(props.func_74767_n("hasAwakenedFruit"));
                String point = props.func_74779_i("zoanPoint");
                instance.setZoanPoint(point.isEmpty() ? null : new ResourceLocation(point));
            }
        }, () -> new DevilFruitBase(null));
        if (INSTANCE == null)
            INSTANCE = (Capability<IDevilFruit>) CapabilityManager.INSTANCE.getCapability(IDevilFruit.class.getName());
    }

    @Nullable
    public static IDevilFruit get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return entity.getCapability(INSTANCE, null).orElse(null);
    }
}
