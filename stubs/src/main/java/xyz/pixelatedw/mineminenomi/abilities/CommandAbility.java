// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.CommandAbility.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Command ability, plain: used, it starts its cooldown. */
public class CommandAbility extends Ability {
    public static final AbilityCore<CommandAbility> INSTANCE = new AbilityCore.Builder<>("Command", AbilityCategory.FACTION, CommandAbility::new).build();

    private static final float COOLDOWN = 100;

    public CommandAbility(AbilityCore<CommandAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /** Gives a commandable mob the goals that follow its commands (kept by the entity itself as an ICommandReceiver). */
    public static void addCommandGoals(MobEntity entity) {
    }
}
