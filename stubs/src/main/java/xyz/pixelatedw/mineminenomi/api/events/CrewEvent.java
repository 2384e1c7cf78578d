// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.CrewEvent.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;

/** Something happens to a player and a crew; cancelling it stops it. */
@Cancelable
public class CrewEvent extends PlayerEvent {
    private final Crew crew;

    public CrewEvent(PlayerEntity player, Crew crew) {
        super(player);
        this.crew = crew;
    }

    public Crew getCrew() {
        return this.crew;
    }

    public static class Create extends CrewEvent {
        public Create(PlayerEntity player, Crew crew) {
            super(player, crew);
        }
    }

    public static class Join extends CrewEvent {
        public Join(PlayerEntity player, Crew crew) {
            super(player, crew);
        }
    }

    public static class Leave extends CrewEvent {
        public Leave(PlayerEntity player, Crew crew) {
            super(player, crew);
        }
    }

    public static class Kick extends CrewEvent {
        public Kick(PlayerEntity player, Crew crew) {
            super(player, crew);
        }
    }
}
