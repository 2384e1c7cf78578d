/*
 * Keeps a three-strike record for admirals and demotes them through AdmiralPromotionHelper once
 * the count reaches three. A periodic world tick walks AdmiralData's admiral list: it refreshes
 * online times, gives one strike to admirals offline for a full week and strikes online admirals
 * whose doriki falls below 8000. A defeat by another player adds one strike, or two for a Fleet
 * Admiral. Demotion happens at once for the doriki case, on respawn after a death, and on the next
 * login for inactivity through a pending-demotion flag.
 */
package net.Jalverix.zitoenpiece.events.navy;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AdmiralStrikeHandler {

    private static final int CHECK_INTERVAL = 6000;
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long INACTIVITY_THRESHOLD_MS = 7L * 24 * 60 * 60 * 1000;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // WorldTickEvent fires in both START and END phases; accepting only END keeps the scan to
        // one pass per tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Tick events arrive for every loaded world, so accepting only the one whose key is
        // World.field_234918_g_ keeps each admiral from being checked once per world.
        if (world.func_234923_W_() != World.field_234918_g_) return;

        // The scan runs only when the func_82737_E value is an exact multiple of 6000, for example
        // at 6000, 12000 and 18000.
        if (world.func_82737_E() % CHECK_INTERVAL != 0) return;

        AdmiralData admiralData = AdmiralData.get(world);

        for (UUID admiralUUID : admiralData.getAdmiralList()) {
            // The lookup gives null for admirals who are not connected, so inactivity is checked
            // for everyone but doriki only for players who are present.
            ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(admiralUUID);
            checkInactivity(admiralUUID, player, admiralData, world);
            if (player != null) {
                checkDorikiDrop(player, admiralData, world);
            }
        }
    }

    private static void checkDorikiDrop(ServerPlayerEntity player, AdmiralData admiralData, ServerWorld world) {
        UUID uuid = player.func_110124_au();
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return;

        double doriki = stats.getDoriki();
        // The stored flag makes the penalty edge-triggered: a strike is added only when doriki
        // crosses from at least 8000 to below it. Doriki must rise back to 8000 or more, setting
        // the flag again, before another drop can strike.
        boolean wasAbove = admiralData.getLastDorikiAboveThreshold(uuid);

        if (wasAbove && doriki < 8000.0) {
            admiralData.setLastDorikiAboveThreshold(uuid, false);
            admiralData.addStrike(uuid);
            int strikes = admiralData.getStrikes(uuid);
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "[Navy HQ] "
                    + TextFormatting.WHITE + "Your doriki has dropped below " + 8000 + "! This is unbecoming of an Admiral.\n"
                    + TextFormatting.YELLOW + "Strike " + strikes + "/" + 3
            ), player.func_110124_au());
            // The doriki path demotes at once because the player is online; which helper runs
            // depends on whether NavyData lists them as Fleet Admiral.
            if (strikes >= 3) {
                if (NavyData.get(world).isFleetAdmiral(uuid)) {
                    AdmiralPromotionHelper.demoteFleetAdmiral(player, "Doriki dropped below minimum threshold");
                } else {
                    AdmiralPromotionHelper.demoteAdmiral(player, "Doriki dropped below minimum threshold");
                }
            }
        } else if (!wasAbove && doriki >= 8000.0) {
            admiralData.setLastDorikiAboveThreshold(uuid, true);
        }
    }

    private static void checkInactivity(UUID admiralUUID, ServerPlayerEntity player, AdmiralData admiralData, ServerWorld world) {
        // Being online refreshes the last-seen time, so the seven-day clock runs only while the
        // admiral is away. Because checks happen every 6000 counts, the strike lands on the first
        // check after the threshold passes.
        if (player != null) {
            admiralData.setLastOnlineTime(admiralUUID, System.currentTimeMillis());
        } else {
            long lastOnline = admiralData.getLastOnlineTime(admiralUUID);
            long elapsed = System.currentTimeMillis() - lastOnline;
            // The inactivity flag limits an absence to one strike however many checks follow;
            // onAdmiralLogin clears it so that a later absence can strike again.
            if (elapsed >= INACTIVITY_THRESHOLD_MS && !admiralData.hasInactivityStrike(admiralUUID)) {
                admiralData.setInactivityStrike(admiralUUID, true);
                admiralData.addStrike(admiralUUID);
                int strikes = admiralData.getStrikes(admiralUUID);
                // Offline admirals are demoted on their next login
                if (strikes >= 3) {
                    admiralData.setPendingDemotion(admiralUUID, true);
                }
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onAdmiralDeath(LivingDeathEvent event) {
        // Runs at LOW priority, after listeners at NORMAL and above on the same event. Client-side
        // worlds are skipped, so strikes are recorded only on the server.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity deadPlayer = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = deadPlayer.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        boolean isAdmiral = admiralData.isAdmiral(deadPlayer.func_110124_au());
        boolean isFleetAdmiral = navyData.isFleetAdmiral(deadPlayer.func_110124_au());

        // Either record qualifies, so a Fleet Admiral is handled here even if AdmiralData does not
        // list them as an admiral.
        if (!isAdmiral && !isFleetAdmiral) return;

        if (event.getSource().func_76346_g() instanceof PlayerEntity) {
            PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
            // Deaths from non-player sources and self-inflicted kills add no strike.
            if (!killer.func_110124_au().equals(deadPlayer.func_110124_au())) {
                // A Fleet Admiral takes two strikes per defeat, for example going from 1 strike to
                // 3, which reaches the demotion limit applied on respawn.
                int strikeCount = isFleetAdmiral ? 2 : 1;
                for (int i = 0; i < strikeCount; i++) {
                    admiralData.addStrike(deadPlayer.func_110124_au());
                }
                int strikes = admiralData.getStrikes(deadPlayer.func_110124_au());
                String title = isFleetAdmiral ? "Fleet Admiral" : "Admiral";
                deadPlayer.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "[Navy HQ] "
                        + TextFormatting.WHITE + "A " + title + " defeated by " + killer.func_200200_C_().getString() + "? This is a disgrace!\n"
                        + TextFormatting.YELLOW + "Strike " + strikes + "/" + 3
                ), deadPlayer.func_110124_au());
            }
        }
    }

    @SubscribeEvent
    public static void onAdmiralLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        boolean isAdmiral = admiralData.isAdmiral(player.func_110124_au());
        boolean isFleetAdmiral = navyData.isFleetAdmiral(player.func_110124_au());

        if (!isAdmiral && !isFleetAdmiral) return;

        // Login restarts the inactivity clock and clears the one-strike-per-absence flag before
        // any pending demotion is handled.
        admiralData.setLastOnlineTime(player.func_110124_au(), System.currentTimeMillis());
        admiralData.setInactivityStrike(player.func_110124_au(), false);

        if (admiralData.isPendingDemotion(player.func_110124_au())) {
            admiralData.setPendingDemotion(player.func_110124_au(), false);
            if (isFleetAdmiral) {
                AdmiralPromotionHelper.demoteFleetAdmiral(player, "Prolonged inactivity");
            } else {
                AdmiralPromotionHelper.demoteAdmiral(player, "Prolonged inactivity");
            }
            // Returning here skips the strike warning, since the player has just been demoted.
            return;
        }

        int strikes = admiralData.getStrikes(player.func_110124_au());
        if (strikes > 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.YELLOW + "[Navy HQ] "
                    + TextFormatting.WHITE + "Warning: You have "
                    + TextFormatting.RED + strikes + "/" + 3
                    + TextFormatting.WHITE + " strikes."
            ), player.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onAdmiralRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        AdmiralData admiralData = AdmiralData.get(player.func_71121_q());
        NavyData navyData = NavyData.get(player.func_71121_q());

        boolean isAdmiral = admiralData.isAdmiral(player.func_110124_au());
        boolean isFleetAdmiral = navyData.isFleetAdmiral(player.func_110124_au());

        if (!isAdmiral && !isFleetAdmiral) return;

        int strikes = admiralData.getStrikes(player.func_110124_au());
        // Death strikes are only counted in onAdmiralDeath; the demotion they cause is applied
        // here when the admiral respawns with three or more strikes.
        if (strikes >= 3) {
            if (isFleetAdmiral) {
                AdmiralPromotionHelper.demoteFleetAdmiral(player, "Accumulated too many strikes");
            } else {
                AdmiralPromotionHelper.demoteAdmiral(player, "Accumulated too many strikes");
            }
        }
    }
}
