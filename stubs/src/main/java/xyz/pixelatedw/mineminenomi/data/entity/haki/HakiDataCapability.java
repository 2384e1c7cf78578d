// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class HakiDataCapability {
    @CapabilityInject(IHakiData.class)
    public static Capability<IHakiData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IHakiData.class, new Capability.IStorage<IHakiData>() {
            @Override
            public INBT writeNBT(Capability<IHakiData> capability, IHakiData instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74776_a("busoshokuHakiExp", instance.getBusoshokuHakiExp());
                props.func_74776_a("kenbunshokuHakiExp", instance.getKenbunshokuHakiExp());
                props.func_74768_a("hakiOveruse", instance.getHakiOveruse());
                props.func_74768_a("haoshokuHakiColour", instance.getHaoshokuHakiColour());
                return props;
            }

            @Override
            public void readNBT(Capability<IHakiData> capability, IHakiData instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                instance.setBusoshokuHakiExp(props.func_74760_g("busoshokuHakiExp"));
                instance.setKenbunshokuHakiExp(props.func_74760_g("kenbunshokuHakiExp"));
                instance.setHakiOveruse(props.func_74762_e("hakiOveruse"));
                instance.setHaoshokuHakiColour(props.func_74762_e("haoshokuHakiColour"));
            }
        }, () -> new HakiData(null));
        if (INSTANCE == null)
            INSTANCE = (Capability<IHakiData>) CapabilityManager.INSTANCE.getCapability(IHakiData.class.getName());
    }

    @Nullable
    public static IHakiData get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return entity.getCapability(INSTANCE, null).orElse(null);
    }
}
