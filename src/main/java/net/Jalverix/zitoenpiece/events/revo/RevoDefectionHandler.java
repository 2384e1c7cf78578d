/*
 * Removes a server player from the Revolutionary Army once their faction stats no longer mark them
 * Revolutionary. The check runs at login and again every 200 ticks of the player's age. Both event
 * paths lead into check, which reads membership from RevoData and leaves anyone who is not a
 * member, or is still Revolutionary, untouched. Otherwise it vacates the player's seats and
 * removes their membership, then resets rank and mission fields on the conviction capability and
 * adds a betrayal. Last, it clears directive mobs through RevoDirectiveHandler.onLogout and sends
 * a chat notice.
 */
package net.Jalverix.zitoenpiece.events.revo;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoDefectionHandler {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        check((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        // The modulus runs on the player's own tick age, not on world time, so each player is
        // checked on their own 200-tick cycle.
        if (event.player.field_70173_aa % 200 != 0) return; // every 10 sec

        check((ServerPlayerEntity) event.player);
    }

    private static void check(ServerPlayerEntity player) {
        ServerWorld overworld = player.func_71121_q();
        RevoData   revoData   = RevoData.get(overworld);
        UUID       uuid       = player.func_110124_au();

        // not even in the Army - nothing to check
        if (!revoData.isMember(uuid)) return;

        // still a Revolutionary by faction - nothing to do
        IEntityStats stats = EntityStatsCapability.get(player);
        // A missing stats capability counts as not Revolutionary, so the player is treated as
        // having walked away.
        if (stats != null && stats.isRevolutionary()) return;

        IConvictionData data = ConvictionCapability.get(player);
        data.getConviction();

        // walked away: drop seats and membership
        revoData.vacateAllSeats(uuid);
        revoData.removeMember(uuid);

        // wipe conviction & all mission state 
        data.setConviction(0);
        data.setRevoRankOrdinal(0);
        data.setConvictionCeiling(Integer.MAX_VALUE);
        data.setRankUpReady(false);
        data.setOnDuty(false);
        data.setActiveMissionId("");
        data.setMissionProgress(0);
        data.setHasMissionTarget(false);
        data.setHasMissionReturn(false);

        // The betrayal count is the only field that builds up across defections rather than being
        // reset.
        data.setBetrayalCount(data.getBetrayalCount() + 1);

        // clear out any mobs spawned for an active directive
        RevoDirectiveHandler.onLogout(overworld, uuid);

        player.func_145747_a(
                new StringTextComponent(TextFormatting.WHITE
                        + "You walked away from the Revolutionary Army."),
                player.func_110124_au()
        );
    }
}
