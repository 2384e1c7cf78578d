package net.Jalverix.zitoenpiece.events.wg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.GoroseiLedgerService;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Death hooks for WG members. Three independent paths share this handler:
 *
 *  1) Holy Knight death: report a failure to the Gorosei ledger.
 *
 *  2) Mask slot memory: store the slot the Mask ability was equipped in at death.
 *
 *  3) CP0 eligibility: a CP9 who kills something with a bounty of at least the
 *     threshold is marked with the "cp0_eligible" feat.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WGDeathHandler {

    /** Equipped Mask slot per player at death. */
    private static final Map<UUID, Integer> MASK_SLOTS = new HashMap<>();

    /** Minimum victim bounty for a CP9 kill to grant CP0 eligibility. */
    private static final long CP0_BOUNTY_THRESHOLD = 700_000_000L;

    /** Returns the stored Mask slot for a UUID and clears the entry. */
    public static Integer takeMaskSlot(UUID uuid) {
        // Removing on read means each stored slot can be taken once; a second call, or a player
        // who died without Mask, gets null.
        return MASK_SLOTS.remove(uuid);
    }

    /**
     * If a Holy Knight dies, tell the Gorosei ledger about the failure.
     */
    @SubscribeEvent
    public static void onWGMemberDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored, so the ledger is told about each Holy Knight death only
        // from the server.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) return;
        if (data.getRank() != WGRank.HOLY_KNIGHT) return;
        // Report Gorosei failure once per death.
        GoroseiLedgerService.onFailure(player.func_71121_q());
    }

    /** Capture the Mask slot for a player who dies with Mask equipped. */
    @SubscribeEvent
    public static void onDeathRememberMask(LivingDeathEvent event) {
        // This hook has no client-side check; the instanceof test alone limits it to server
        // players.
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        IAbilityData abilities = AbilityDataCapability.get(player);
        if (abilities == null) return;
        // Find the slot holding Mask; a negative slot means it isn't equipped.
        int slot = abilities.getEquippedAbilitySlot(ModAbilities.MASK.get());
        // A later death with Mask overwrites the entry; a death without Mask leaves any older,
        // untaken entry in place.
        if (slot >= 0) {
            MASK_SLOTS.put(player.func_110124_au(), slot);
        }
    }

    /**
     * CP9 high-value kill. A qualifying kill is stored as the "cp0_eligible" feat
     * on the killer's devotion data and synced to the client.
     */
    @SubscribeEvent
    public static void onHighValueKill(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        Entity source = event.getSource().func_76346_g();
        // A kill counts only when the source is a server player; any other source ends here.
        if (!(source instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity killer = (ServerPlayerEntity) source;
        IDevotionData data = DevotionCapability.get(killer);
        if (data == null || data.getRank() != WGRank.CP9) return;
        // Once marked, the feat stops all later checks, so the sync is sent only for the first
        // qualifying kill.
        if (data.hasCompletedFeat("cp0_eligible")) return;
        // Check bounty of the victim from EntityStatsCapability; only significant
        // kills qualify.
        IEntityStats victim =
                EntityStatsCapability.get(event.getEntityLiving());
        // A victim without the stats capability never qualifies.
        if (victim == null) return;
        long value = victim.getBounty();
        // The threshold is inclusive: a bounty of exactly 700,000,000 qualifies, 699,999,999 does
        // not.
        if (value < CP0_BOUNTY_THRESHOLD) return;
        data.markFeatCompleted("cp0_eligible");
        DevotionSyncHandler.syncTo(killer);
    }
}
