// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAdvancements.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.player.ServerPlayerEntity;

public class ModAdvancements {
    public static final CrewTrigger LEAVE_CREW = new CrewTrigger();
    public static final CrewTrigger SET_CREW_CAPTAIN = new CrewTrigger();

    /** An advancement trigger of the crew system; the host grants no advancements. */
    public static class CrewTrigger {
        public void trigger(ServerPlayerEntity player) {
        }
    }
}
