// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/** A change of a player's bounty: Pre before the change (cancelling it stops the change, and the amount may be changed), Post after. */
public class BountyEvent extends PlayerEvent {
    private long bounty;
    private final StatChangeSource source;

    public BountyEvent(PlayerEntity player, long bounty, StatChangeSource source) {
        super(player);
        this.bounty = bounty;
        this.source = source;
    }

    public long getBounty() {
        return this.bounty;
    }

    public void setBounty(long bounty) {
        this.bounty = bounty;
    }

    public long getAmount() {
        return this.bounty;
    }

    public void setAmount(long bounty) {
        this.bounty = bounty;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    @Cancelable
    public static class Pre extends BountyEvent {
        public Pre(PlayerEntity player, long bounty, StatChangeSource source) {
            super(player, bounty, source);
        }
    }

    public static class Post extends BountyEvent {
        public Post(PlayerEntity player, long bounty, StatChangeSource source) {
            super(player, bounty, source);
        }
    }
}
