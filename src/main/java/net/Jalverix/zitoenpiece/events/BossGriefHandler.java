/*
 * Vetoes mob griefing by the mod's boss mobs. For each EntityMobGriefingEvent, onMobGriefing first
 * checks that the entity is a MobEntity, then asks isModEntity whether it is one of the seven
 * listed boss classes; a match sets the result to DENY. Any other entity leaves the result
 * untouched, so other handlers or the game's own rule decide.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.entities.bosses.CrocodileEntity;
import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.Jalverix.zitoenpiece.entities.bosses.EnelEntity;
import net.Jalverix.zitoenpiece.entities.bosses.HancockEntity;
import net.Jalverix.zitoenpiece.entities.bosses.KumaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BossGriefHandler {

    @SubscribeEvent
    public static void onMobGriefing(EntityMobGriefingEvent event) {
        Entity entity = event.getEntity();

        // Entities that are not a MobEntity fail this instanceof test and leave the event alone,
        // and so does a null entity.
        if (!(entity instanceof MobEntity)) return;

        if (isModEntity(entity)) {
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean isModEntity(Entity entity) {
        return entity instanceof MoriaEntity
                || entity instanceof LawEntity
                || entity instanceof KumaEntity
                || entity instanceof HancockEntity
                || entity instanceof CrocodileEntity
                || entity instanceof DoflamingoEntity
                || entity instanceof EnelEntity;
    }
}
