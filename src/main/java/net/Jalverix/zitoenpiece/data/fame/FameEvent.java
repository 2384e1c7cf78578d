/*
 * A player event carrying a fame change and its source. Pre is posted before the change; it can be
 * cancelled to block the change, and setFame lets listeners rewrite the amount. Post reports the
 * amount that was applied, after clamping.
 */
package net.Jalverix.zitoenpiece.data.fame;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

public class FameEvent extends PlayerEvent {
    
    /**
     * Not final so that Pre listeners can change the amount to apply; changing it on a Post has no
     * effect on stored fame.
     */
    private long fame;
    private final StatChangeSource source;
    
    public FameEvent(PlayerEntity player, long fame, StatChangeSource source) {
        super(player);
        this.fame = fame;
        this.source = source;
    }
    
    public long getFame() {
        return fame;
    }
    
    public void setFame(long fame) {
        this.fame = fame;
    }
    
    public StatChangeSource getSource() {
        return source;
    }
    
    @Cancelable
    public static class Pre extends FameEvent {
        public Pre(PlayerEntity player, long fame, StatChangeSource source) {
            super(player, fame, source);
        }
    }
    
    public static class Post extends FameEvent {
        public Post(PlayerEntity player, long fame, StatChangeSource source) {
            super(player, fame, source);
        }
    }
}
