// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.CurrencyEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.enums.Currency;

/** A change of a player's money: Pre before the change (cancelling it stops the change, and the amount may be changed), Post after. */
public class CurrencyEvent extends PlayerEvent {
    private final Currency currency;
    private long amountChange;
    private final StatChangeSource source;

    public CurrencyEvent(PlayerEntity player, Currency currency, long amountChange, StatChangeSource source) {
        super(player);
        this.currency = currency;
        this.amountChange = amountChange;
        this.source = source;
    }

    public Currency getCurrency() {
        return this.currency;
    }

    public long getAmountChange() {
        return this.amountChange;
    }

    public void setAmountChange(long amountChange) {
        this.amountChange = amountChange;
    }

    public long getAmount() {
        return this.amountChange;
    }

    public void setAmount(long amountChange) {
        this.amountChange = amountChange;
    }

    public StatChangeSource getSource() {
        return this.source;
    }

    @Cancelable
    public static class Pre extends CurrencyEvent {
        public Pre(PlayerEntity player, Currency currency, long amountChange, StatChangeSource source) {
            super(player, currency, amountChange, source);
        }
    }

    public static class Post extends CurrencyEvent {
        public Post(PlayerEntity player, Currency currency, long amountChange, StatChangeSource source) {
            super(player, currency, amountChange, source);
        }
    }
}
