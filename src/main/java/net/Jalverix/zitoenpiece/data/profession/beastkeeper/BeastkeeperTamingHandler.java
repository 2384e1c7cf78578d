/*
 * Handles a player's main-hand interaction with a mob on the server, but only for a Beastkeeper of
 * level 1 or more with an empty hand. The request then passes through checks in BeastkeeperHelper
 * before any tame is attempted. Each refusal sends the player a short status message. A successful
 * tame spawns particles and plays a sound, names the creature's type in chat and calls
 * BeastkeeperXPHandler.awardTameXP.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeastkeeperTamingHandler {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        if (!(event.getTarget() instanceof MobEntity)) return;
        // Forge fires this event once for each hand, so keeping only MAIN_HAND stops one click
        // from being handled twice.
        if (event.getHand() != Hand.MAIN_HAND) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        MobEntity target = (MobEntity) event.getTarget();

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isBeastkeeper()) return;
        if (profData.getProfessionLevel() < 1) return;

        // Taming requires an empty main hand
        if (!player.func_184614_ca().func_190926_b()) return;

        IBeastkeeperData bkData = BeastkeeperDataCapability.get(player);
        // The first two refusals return without canceling the event, so the normal interaction
        // with the mob still goes ahead.
        if (bkData.hasAnimal()) {
            player.func_146105_b(new StringTextComponent(
                    "You already have a tamed animal."), true);
            return;
        }

        if (!BeastkeeperHelper.canBeTamed(target)) {
            player.func_146105_b(new StringTextComponent(
                    "This creature cannot be tamed."), true);
            return;
        }

        if (!BeastkeeperHelper.isWeakEnoughToTame(target)) {
            // Current health over max health, scaled to a percent and truncated: 7.5 of 20 gives
            // 37.5, shown as 37%.
            int hpPercent = (int)((target.func_110143_aJ() / target.func_110138_aP()) * 100.0F);
            player.func_146105_b(new StringTextComponent(
                    "Weaken it first. (" + hpPercent + "% HP)"), true);
            // Canceling here stops the normal interaction even though no tame was attempted.
            event.setCanceled(true);
            return;
        }

        boolean success = BeastkeeperHelper.tryTame(player, target);
        ServerWorld world = (ServerWorld) player.field_70170_p;

        if (success) {
            // Particles appear at the mob's x and z, raised by func_213302_cg plus half a block.
            world.func_195598_a(ParticleTypes.field_197633_z,
                    target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() + 0.5,
                    target.func_226281_cx_(), 5, 0.3, 0.2, 0.3, 0.0);

            world.func_184133_a(null, player.func_233580_cy_(),
                    SoundEvents.field_187802_ec,
                    SoundCategory.PLAYERS, 0.7F, 1.2F);

            player.func_145747_a(new StringTextComponent(
                            "Tamed " + target.func_200600_R().func_212546_e().getString() + "."),
                    Util.field_240973_b_);

            BeastkeeperXPHandler.awardTameXP(player);
        }

        // Reached after every tame attempt, whether it worked or not, so the interaction is
        // consumed either way.
        event.setCanceled(true);
    }
}
