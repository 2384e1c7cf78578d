package net.Jalverix.zitoenpiece.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Server-side tracker for Mastered Future Sight: a player who keeps looking at one living entity
 * long enough sees its information. The same target is not revealed again until the reveal
 * window of HakiMasteryHelper.getFutureSightRevealTicks has passed.
 */
public class FutureSightRevealTracker {

    /** Ticks of unbroken staring needed before the target is read (2 seconds). */
    private static final int STARE_TICKS_REQUIRED = 40;

    /** Player UUID to what that player is staring at. */
    private static final Map<UUID, Stare> STARES = new ConcurrentHashMap<>();

    private static class Stare {
        private final UUID targetId;
        private int ticks;
        /** Game time until which this target stays revealed; 0 while not yet revealed. */
        private long revealedUntil;

        private Stare(UUID targetId) {
            this.targetId = targetId;
        }
    }

    /**
     * Called every tick while Future Sight is active. A null target, or a new target, restarts
     * the stare.
     */
    public static void tickStare(ServerPlayerEntity player, LivingEntity target) {
        UUID playerId = player.func_110124_au();
        if (target == null) {
            STARES.remove(playerId);
            return;
        }

        Stare stare = STARES.get(playerId);
        if (stare == null || !stare.targetId.equals(target.func_110124_au())) {
            stare = new Stare(target.func_110124_au());
            STARES.put(playerId, stare);
        }

        long gameTime = player.field_70170_p.func_82737_E();
        if (stare.revealedUntil > 0) {
            if (gameTime < stare.revealedUntil) return;
            // The reveal window is over: staring must start again.
            stare.revealedUntil = 0;
            stare.ticks = 0;
        }

        stare.ticks++;
        if (stare.ticks < STARE_TICKS_REQUIRED) return;

        stare.revealedUntil = gameTime + HakiMasteryHelper.getFutureSightRevealTicks();
        reveal(player, target);
    }

    /** Forgets the player's stare, for example when Future Sight ends. */
    public static void clearPlayer(UUID playerId) {
        STARES.remove(playerId);
    }

    private static void reveal(ServerPlayerEntity player, LivingEntity target) {
        StringBuilder info = new StringBuilder();
        info.append(TextFormatting.AQUA).append(target.func_145748_c_().getString())
                .append(TextFormatting.GRAY).append(" - Health: ")
                .append(TextFormatting.WHITE).append(String.format("%.1f/%.1f", target.func_110143_aJ(), target.func_110138_aP()));

        IEntityStats stats = EntityStatsCapability.get(target);
        if (stats != null) {
            info.append(TextFormatting.GRAY).append(" | Doriki: ")
                    .append(TextFormatting.WHITE).append(String.format("%.0f", stats.getDoriki()));
        }

        IHakiData haki = HakiDataCapability.get(target);
        if (haki != null) {
            info.append(TextFormatting.GRAY).append(" | Armament: ")
                    .append(TextFormatting.WHITE).append(String.format("%.0f", haki.getBusoshokuHakiExp()))
                    .append(TextFormatting.GRAY).append(" | Observation: ")
                    .append(TextFormatting.WHITE).append(String.format("%.0f", haki.getKenbunshokuHakiExp()));
        }

        player.func_145747_a(new StringTextComponent(info.toString()), player.func_110124_au());
    }
}
