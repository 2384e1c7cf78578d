// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective.
package xyz.pixelatedw.mineminenomi.api.quests.objectives;

import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** One step of a quest, done when its progress reaches its maximum. */
public class Objective {
    private final String title;
    private double maxProgress = 1;
    private double progress;

    public Objective(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
    }

    public double getMaxProgress() {
        return this.maxProgress;
    }

    public double getProgress() {
        return this.progress;
    }

    /** Sets the progress; with sync, the player's client gets their quest data. */
    public void setProgress(PlayerEntity player, double progress, boolean sync) {
        this.progress = Math.min(progress, this.maxProgress);
        if (sync && player != null && !player.field_70170_p.field_72995_K)
            WyNetwork.sendTo(new SSyncQuestDataPacket(player.func_145782_y(), QuestDataCapability.get(player)), player);
    }

    public void alterProgress(PlayerEntity player, double amount) {
        this.setProgress(player, this.progress + amount, true);
    }

    public boolean isComplete() {
        return this.progress >= this.maxProgress;
    }
}
