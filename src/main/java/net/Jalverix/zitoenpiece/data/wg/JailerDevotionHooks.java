/*
 * Watches living-entity deaths on the server and gives devotion to a Jailer who kills a player.
 * The victim must be flagged as a raider or an escapee in their prisoner capability. The killer is
 * taken from the damage source's attributing entity, or else from its direct entity, and must be a
 * server player other than the victim.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class JailerDevotionHooks {

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored, because the capabilities and awards live on the server.
        if (event.getEntity().field_70170_p.field_72995_K) return;

        ServerPlayerEntity killer = null;
        Entity src = event.getSource().func_76346_g();
        Entity direct = event.getSource().func_76364_f();
        // The attributing entity wins; the direct entity is used only when the attributing one
        // isn't a server player.
        if (src instanceof ServerPlayerEntity) killer = (ServerPlayerEntity) src;
        else if (direct instanceof ServerPlayerEntity) killer = (ServerPlayerEntity) direct;
        if (killer == null) return;

        // Killer must be an active Jailer
        if (!JailerDevotion.isJailer(killer)) return;

        // Only player victims count, so mob kills never reach the prisoner lookup.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity victim = (ServerPlayerEntity) event.getEntity();

        // Don't award for killing yourself
        if (killer.func_110124_au().equals(victim.func_110124_au())) return;

        IPrisonerData vd = PrisonerCapability.get(victim);
        if (vd == null) return;

        // Raider is tested first, so a victim flagged both ways earns RAIDER_KILL once, not both
        // amounts; a victim with neither flag earns nothing.
        if (vd.isRaider()) {
            JailerDevotion.award(killer, JailerDevotion.RAIDER_KILL,
                "You cut down a prison raider.");
        } else if (vd.isEscapee()) {
            JailerDevotion.award(killer, JailerDevotion.ESCAPEE_KILL,
                "You put down an escapee.");
        }
    }
}
