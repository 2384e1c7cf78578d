/*
 * Lets a player who belongs to none of the other factions and has no crew become a pirate and
 * start a crew. Holding a sake bottle in either hand, they right-click it while meeting the
 * func_213453_ef condition. The checks run cheapest first: the event state, the world flag and the
 * player type, then the item, the stats capability and the faction, and last the crew lookup. Only
 * when every check passes is the event claimed. The faction is then changed, the stats are synced,
 * and the crew-creation screen and a chat line are sent.
 */
package net.Jalverix.zitoenpiece.events.crew;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenNewCrewScreenPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Permet de créer un équipage via Sakébouteille + Maintien (Shift / Crouch).
 *
 * Conditions :
 *  - Item main / off-hand = ModItems.SAKE_BOTTLE
 *  - isCrouching() (Shift / Maintien)
 *  - Pas Marine, Révolutionnaire, Chasseur de prime, Gouvernement
 *  - Pas encore dans un équipage
 *
 * Effets :
 *  - Surcharge la faction pour passer en "Pirate" (déclenche le flow de création d'équipage)
 *  - Envoie le packet qui ouvre l'écran de création (créé par le joueur)
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class CivilianCrewHandler {

    private CivilianCrewHandler() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // A higher-priority listener may already have canceled this event, so the crew flow does
        // not run alongside that handling.
        if (event.isCanceled()) return;
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) return;

        if (stack.func_77973_b() != ModItems.SAKE_BOTTLE.get()) return;

        if (!player.func_213453_ef()) return;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return;

        // A player who is already a pirate gets nothing from this path, so the faction is never
        // set twice.
        if (stats.isPirate()) return;

        if (!isEligible(stats)) return;

        ExtendedWorldData worldData = ExtendedWorldData.get();
        // A null world data counts as "not in a crew", so the flow goes on in that case.
        if (worldData != null && worldData.getCrewWithMember(player.func_110124_au()) != null) return;

        // Canceling here stops the bottle's own use from running, and SUCCESS is the result
        // reported for the interaction.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);

        // The faction must be set before the sync packet is built, so that the tracking players
        // and the player themselves receive PIRATE.
        stats.setFaction(ModValues.PIRATE);
        WyNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);

        WyNetwork.sendTo(new SOpenNewCrewScreenPacket(), player);

        player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You feel your heart pounding, as if it somehow knows an adventure is awaiting you..."), Util.field_240973_b_);
    }

    /**
     * Any one of the four factions makes the player ineligible. For example, a player with only
     * the bounty hunter flag returns false, and a player with none of the flags returns true.
     */
    private static boolean isEligible(IEntityStats stats) {
        if (stats.isMarine()) return false;
        if (stats.isWorldGovernment()) return false;
        if (stats.isRevolutionary()) return false;
        return !stats.isBountyHunter();
    }
}
