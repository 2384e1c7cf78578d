// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.CommandAbility.
package xyz.pixelatedw.mineminenomi.abilities;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.entities.ICommandReceiver;
import xyz.pixelatedw.mineminenomi.api.enums.NPCCommand;

/**
 * The base mod's Command ability, plain: used, it asks each command receiver near the user whether it takes his
 * command, and those that do go for the entity he looks at; then it starts its cooldown.
 */
public class CommandAbility extends Ability {
    public static final AbilityCore<CommandAbility> INSTANCE = new AbilityCore.Builder<>("Command", AbilityCategory.FACTION, CommandAbility::new).build();

    private static final float COOLDOWN = 100;
    private static final float RANGE = 20;

    private final RangeComponent rangeComponent = new RangeComponent(this);

    public CommandAbility(AbilityCore<CommandAbility> core) {
        super(core);
        this.addComponents(this.rangeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        List<LivingEntity> looked = this.rangeComponent.getTargetsInLine(entity, RANGE, 1);
        if (!looked.isEmpty()) {
            LivingEntity target = looked.get(0);
            for (LivingEntity receiver : this.rangeComponent.getTargetsInArea(entity, RANGE)) {
                if (receiver != target && receiver instanceof ICommandReceiver && receiver instanceof MobEntity
                        && ((ICommandReceiver) receiver).canReceiveCommandFrom(entity)) {
                    ((ICommandReceiver) receiver).setCurrentCommand(entity, NPCCommand.ATTACK);
                    ((MobEntity) receiver).func_70624_b(target);
                }
            }
        }
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /** Gives a commandable mob the goals that follow its commands; the ability sets the target itself, so none. */
    public static void addCommandGoals(MobEntity entity) {
    }
}
