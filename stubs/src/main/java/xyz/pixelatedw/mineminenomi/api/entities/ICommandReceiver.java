// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.ICommandReceiver.
package xyz.pixelatedw.mineminenomi.api.entities;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.enums.NPCCommand;

/** An entity that follows commands (follow, stay, guard, attack) from another entity. */
public interface ICommandReceiver {
    default boolean canReceiveCommandFrom(LivingEntity commandSender) {
        return true;
    }

    void setCurrentCommand(@Nullable LivingEntity commandSender, NPCCommand command);

    NPCCommand getCurrentCommand();

    default boolean canMaintainCommand() {
        return true;
    }

    @Nullable
    default LivingEntity getLastCommandSender() {
        return null;
    }

    default long getLastCommandTime() {
        return 0;
    }
}
