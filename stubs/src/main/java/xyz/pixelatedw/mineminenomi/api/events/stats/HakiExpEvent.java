// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.enums.HakiType;

/** A change of a player's haki experience: Pre before the change (cancelling it stops the change, and the amount may be changed), Post after. */
public class HakiExpEvent extends PlayerEvent {
    private final HakiType hakiType;
    private float hakiExp;
    private final StatChangeSource source;

    public HakiExpEvent(PlayerEntity player, HakiType hakiType, float hakiExp, StatChangeSource source) {
        super(player);
        this.hakiType = hakiType;
        this.hakiExp = hakiExp;
        this.source = source;
    }

    public HakiType getHakiType() {
        return this.hakiType;
    }

    public float getHakiExp() {
        return this.hakiExp;
    }

    public void setHakiExp(float hakiExp) {
        this.hakiExp = hakiExp;
    }

    public float getAmount() {
        return this.hakiExp;
    }

    public void setAmount(float hakiExp) {
        this.hakiExp = hakiExp;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    @Cancelable
    public static class Pre extends HakiExpEvent {
        public Pre(PlayerEntity player, HakiType hakiType, float hakiExp, StatChangeSource source) {
            super(player, hakiType, hakiExp, source);
        }
    }

    public static class Post extends HakiExpEvent {
        public Post(PlayerEntity player, HakiType hakiType, float hakiExp, StatChangeSource source) {
            super(player, hakiType, hakiExp, source);
        }
    }
}
