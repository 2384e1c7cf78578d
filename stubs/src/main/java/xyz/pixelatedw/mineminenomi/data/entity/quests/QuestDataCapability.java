// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class QuestDataCapability {
    @CapabilityInject(IQuestData.class)
    public static Capability<IQuestData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IQuestData.class, new Capability.IStorage<IQuestData>() {
            @Override
            public INBT writeNBT(Capability<IQuestData> capability, IQuestData instance, Direction side) {
                return new CompoundNBT();
            }

            @Override
            public void readNBT(Capability<IQuestData> capability, IQuestData instance, Direction side, INBT nbt) {
            }
        }, QuestDataBase::new);
        if (INSTANCE == null)
            INSTANCE = (Capability<IQuestData>) CapabilityManager.INSTANCE.getCapability(IQuestData.class.getName());
    }

    @Nullable
    public static IQuestData get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return (IQuestData) entity.getCapability(INSTANCE, null).orElse(null);
    }
}
