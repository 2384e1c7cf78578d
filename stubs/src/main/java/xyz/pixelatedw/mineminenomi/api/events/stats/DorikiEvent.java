// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/** A change of a player's doriki: Pre before the change (cancelling it stops the change, and the amount may be changed), Post after. */
public class DorikiEvent extends PlayerEvent {
    private double doriki;
    private final StatChangeSource source;

    public DorikiEvent(PlayerEntity player, double doriki, StatChangeSource source) {
        super(player);
        this.doriki = doriki;
        this.source = source;
    }

    public double getDoriki() {
        return this.doriki;
    }

    public void setDoriki(double doriki) {
        this.doriki = doriki;
    }

    public double getAmount() {
        return this.doriki;
    }

    public void setAmount(double doriki) {
        this.doriki = doriki;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    @Cancelable
    public static class Pre extends DorikiEvent {
        public Pre(PlayerEntity player, double doriki, StatChangeSource source) {
            super(player, doriki, source);
        }
    }

    public static class Post extends DorikiEvent {
        public Post(PlayerEntity player, double doriki, StatChangeSource source) {
            super(player, doriki, source);
        }
    }
}
