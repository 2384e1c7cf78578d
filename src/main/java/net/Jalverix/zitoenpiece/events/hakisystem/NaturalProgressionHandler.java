/*
 * Awakens Busoshoku and Kenbunshoku on the server when a player's score reaches its threshold,
 * then tells that player. The tick handler filters and throttles the calls;
 * checkBaseTypeAwakenings checks each type on its own, so both can awaken in the same pass.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodic server tick handler that awakens Busoshoku and Kenbunshoku naturally
 * once their awakening score reaches the threshold, and announces the awakening.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class NaturalProgressionHandler {

    /**
     * At 20 ticks per second this is one check every two seconds, keyed to each player's own tick
     * counter.
     */
    private static final int CHECK_INTERVAL_TICKS = 40;

    private NaturalProgressionHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so this keeps it to one check per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        if (event.player.field_70173_aa % CHECK_INTERVAL_TICKS != 0) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;
        // No awakening is checked until the player's affinity has been set up.
        if (!stats.isAffinityInitialized()) return;

        checkBaseTypeAwakenings(player, stats);
    }

    private static void checkBaseTypeAwakenings(ServerPlayerEntity player, IAwakeningStats stats) {
        // A score equal to the threshold counts: a score of 100 against a threshold of 100
        // awakens. The flag is set before announcing, so later passes skip this type and the
        // message goes out once.
        if (!stats.isBusoAwakened() && AffinityHelper.isBaseAwakeningNatural(player, HakiType.BUSOSHOKU)) {
            if (stats.getBusoAwakeningScore() >= stats.getBusoAwakeningThreshold()) {
                stats.setBusoAwakened(true);
                announceBaseAwakening(player, HakiType.BUSOSHOKU);
            }
        }
        if (!stats.isKenAwakened() && AffinityHelper.isBaseAwakeningNatural(player, HakiType.KENBUNSHOKU)) {
            if (stats.getKenAwakeningScore() >= stats.getKenAwakeningThreshold()) {
                stats.setKenAwakened(true);
                announceBaseAwakening(player, HakiType.KENBUNSHOKU);
            }
        }
    }

    private static void announceBaseAwakening(ServerPlayerEntity player, HakiType type) {
        String typeName = type.getDisplayName();
        // The message goes only to this player, with the player's own UUID as sender.
        player.func_145747_a(new StringTextComponent(TextFormatting.AQUA + "Your " + typeName + " has awakened."), player.func_110124_au());
    }
}
