/*
 * Directs the warden Magellan entity in response to prisoner boundary events. An Escalated event
 * of tier 3 or more for a level 6 cell makes the prisoner Magellan's target and turns
 * reinforcement on. A Returned event from tier 3 or more, or the target logging out, clears both
 * again. Each handler looks Magellan up by the UUID stored in ImpelDownConfig and does nothing
 * when none is recorded or the entity found is not a MagellanEntity.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MagellanResponder {

    @SubscribeEvent
    public static void onEscalation(PrisonerBoundaryEvent.Escalated event) {
        // Both conditions must hold; for example, tier 4 in a level 5 cell does nothing.
        if (event.getTier() < 3) return;
        if (event.getCell().getLevel() != 6) return;

        ServerPlayerEntity prisoner = event.getPlayer();
        ServerWorld world = prisoner.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.hasMagellan()) return;

        Entity entity = world.func_217461_a(config.getMagellanUuid());
        // A dead Magellan, or one not found in this world, is not retargeted.
        if (!(entity instanceof MagellanEntity) || !entity.func_70089_S()) return;

        MagellanEntity magellan = (MagellanEntity) entity;
        // A later escalation overwrites any earlier target, so Magellan follows the most recent
        // prisoner to escalate.
        magellan.setTargetPrisonerId(prisoner.func_110124_au());
        magellan.setReinforcement(true);
        prisoner.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_PURPLE + "Warden Magellan has noticed you."), prisoner.func_110124_au());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = p.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.hasMagellan()) return;

        Entity entity = world.func_217461_a(config.getMagellanUuid());
        // There is no alive check here, so the target is cleared even on an entity that is no
        // longer alive.
        if (!(entity instanceof MagellanEntity)) return;

        MagellanEntity m = (MagellanEntity) entity;
        // Only the departing player's own targeting is cleared; comparing from the player's UUID
        // also copes with a null target.
        if (p.func_110124_au().equals(m.getTargetPrisonerId())) {
            m.setTargetPrisonerId(null);
            m.setReinforcement(false);
        }
    }

    @SubscribeEvent
    public static void onReturn(PrisonerBoundaryEvent.Returned event) {
        // Only returns from tier 3 or above can release Magellan, and the cell level is not
        // checked here.
        if (event.getPreviousTier() < 3) return;
        ServerPlayerEntity prisoner = event.getPlayer();
        ServerWorld world = prisoner.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.hasMagellan()) return;

        Entity entity = world.func_217461_a(config.getMagellanUuid());
        if (!(entity instanceof MagellanEntity) || !entity.func_70089_S()) return;

        MagellanEntity magellan = (MagellanEntity) entity;
        UUID current = magellan.getTargetPrisonerId();
        // Clears only if this prisoner is still the target, so a target set by another prisoner's
        // later escalation is kept.
        if (current != null && current.equals(prisoner.func_110124_au())) {
            magellan.setTargetPrisonerId(null);
            magellan.setReinforcement(false);
        }
    }
}
