// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class AbilityDataCapability {
    @CapabilityInject(IAbilityData.class)
    public static Capability<IAbilityData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IAbilityData.class, new Capability.IStorage<IAbilityData>() {
            @Override
            public INBT writeNBT(Capability<IAbilityData> capability, IAbilityData instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74768_a("combatBarSet", instance.getCombatBarSet());
                return props;
            }

            @Override
            public void readNBT(Capability<IAbilityData> capability, IAbilityData instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                instance.setCombatBarSet(props.func_74762_e("combatBarSet"));
            }
        }, () -> new AbilityDataBase(null));
        if (INSTANCE == null)
            INSTANCE = (Capability<IAbilityData>) CapabilityManager.INSTANCE.getCapability(IAbilityData.class.getName());
    }

    @Nullable
    public static IAbilityData get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return (IAbilityData) entity.getCapability(INSTANCE, null).orElse(null);
    }
}
