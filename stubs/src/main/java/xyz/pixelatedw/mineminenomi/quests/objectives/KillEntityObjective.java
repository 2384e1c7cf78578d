// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective.
package xyz.pixelatedw.mineminenomi.quests.objectives;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;

/** An objective done by killing a number of entities that pass its check. */
public class KillEntityObjective extends Objective {
    private final ICheckKill check;

    public KillEntityObjective(String title, int count, ICheckKill check) {
        super(title);
        this.setMaxProgress(count);
        this.check = check;
    }

    /** Counts the kill when it passes the check; true when it counted. */
    public boolean checkKill(PlayerEntity player, LivingEntity target, DamageSource source) {
        if (this.isComplete() || !this.check.test(player, target, source))
            return false;
        this.alterProgress(player, 1);
        return true;
    }

    /** Whether a kill counts for the objective. */
    @FunctionalInterface
    public interface ICheckKill {
        boolean test(PlayerEntity player, LivingEntity target, DamageSource source);
    }
}
