// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.quests;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

public class QuestDataCapability {
    @CapabilityInject(IQuestData.class)
    public static Capability<IQuestData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IQuestData.class, new Capability.IStorage<IQuestData>() {
            @Override
            public INBT writeNBT(Capability<IQuestData> capability, IQuestData instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                ListNBT inProgress = new ListNBT();
                for (Quest quest : instance.getInProgressQuests()) {
                    ResourceLocation id = quest.getCore().getRegistryName();
                    if (id == null)
                        continue;
                    CompoundNBT entry = new CompoundNBT();
                    entry.func_74778_a("id", id.toString());
                    ListNBT progress = new ListNBT();
                    for (Objective objective : quest.getObjectives()) {
                        CompoundNBT objectiveNBT = new CompoundNBT();
                        objectiveNBT.func_74780_a("progress", objective.getProgress());
                        progress.add(objectiveNBT);
                    }
                    entry.func_218657_a("objectives", progress);
                    inProgress.add(entry);
                }
                props.func_218657_a("inProgressQuests", inProgress);

                ListNBT finished = new ListNBT();
                for (QuestId<?> questId : instance.getFinishedQuests()) {
                    if (questId.getRegistryName() == null)
                        continue;
                    CompoundNBT entry = new CompoundNBT();
                    entry.func_74778_a("id", questId.getRegistryName().toString());
                    finished.add(entry);
                }
                props.func_218657_a("finishedQuests", finished);
                return props;
            }

            @Override
            public void readNBT(Capability<IQuestData> capability, IQuestData instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                // What is read replaces what the holder had (a client's copy is synced this way).
                instance.getInProgressQuests().clear();
                instance.getFinishedQuests().clear();
                ListNBT inProgress = props.func_150295_c("inProgressQuests", 10);
                for (int i = 0; i < inProgress.size(); i++) {
                    CompoundNBT entry = inProgress.func_150305_b(i);
                    QuestId<?> questId = ModRegistries.QUESTS.getValue(new ResourceLocation(entry.func_74779_i("id")));
                    if (questId == null)
                        continue;
                    Quest quest = questId.createQuest();
                    ListNBT progress = entry.func_150295_c("objectives", 10);
                    List<Objective> objectives = quest.getObjectives();
                    for (int j = 0; j < progress.size() && j < objectives.size(); j++)
                        objectives.get(j).setProgress(null, progress.func_150305_b(j).func_74769_h("progress"), false);
                    instance.addInProgressQuest(quest);
                }

                ListNBT finished = props.func_150295_c("finishedQuests", 10);
                for (int i = 0; i < finished.size(); i++) {
                    QuestId<?> questId = ModRegistries.QUESTS.getValue(new ResourceLocation(finished.func_150305_b(i).func_74779_i("id")));
                    if (questId != null)
                        instance.addFinishedQuest(questId);
                }
            }
        }, QuestDataBase::new);
        if (INSTANCE == null)
            INSTANCE = (Capability<IQuestData>) CapabilityManager.INSTANCE.getCapability(IQuestData.class.getName());
    }

    @Nullable
    public static IQuestData get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return entity.getCapability(INSTANCE, null).orElse(null);
    }
}
