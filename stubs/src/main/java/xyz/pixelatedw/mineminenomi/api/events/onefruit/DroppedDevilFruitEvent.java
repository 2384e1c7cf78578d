// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.onefruit.DroppedDevilFruitEvent.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/** A devil fruit was dropped into the world near a player, for a reason. */
public class DroppedDevilFruitEvent extends PlayerEvent {
    private final AkumaNoMiItem fruit;
    private final String reason;

    public DroppedDevilFruitEvent(PlayerEntity player, AkumaNoMiItem fruit, String reason) {
        super(player);
        this.fruit = fruit;
        this.reason = reason;
    }

    public AkumaNoMiItem getFruit() {
        return this.fruit;
    }

    public String getReason() {
        return this.reason;
    }
}
