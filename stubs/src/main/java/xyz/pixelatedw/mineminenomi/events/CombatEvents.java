// Stand-in for the base mod: its own attack and hurt events, posted from Forge's hurt event of every hit.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingHurtEvent;
import xyz.pixelatedw.mineminenomi.init.ModValues;

@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class CombatEvents {
    /**
     * A living entity is hit (before armour): the attacker's side changes the amount first (WyLivingAttackEvent),
     * then the side of the one hit (WyLivingHurtEvent); the hit deals what they leave, and none if either cancels.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        WyLivingAttackEvent attack = new WyLivingAttackEvent(event.getEntityLiving(), event.getSource(), event.getAmount());
        if (MinecraftForge.EVENT_BUS.post(attack)) {
            event.setCanceled(true);
            return;
        }
        WyLivingHurtEvent hurt = new WyLivingHurtEvent(event.getEntityLiving(), event.getSource(), attack.getAmount());
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            event.setCanceled(true);
            return;
        }
        event.setAmount(hurt.getAmount());
    }
}
