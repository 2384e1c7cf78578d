/*
 * Runs Haoshoku clashes between two living entities on the server, keeping all per-entity state in
 * static concurrent maps keyed by UUID. startClash links both sides to each other, clears old
 * scores and stores the ability slot each side used; each side then submits a click score through
 * addScore, and once bothScoresSubmitted holds, determineWinnerAndEndClash adds weighted sub-stats
 * to the clicks, picks a winner, applies rewards and penalties, puts both Haoshoku slots on a long
 * cooldown, clears the clash state and starts a short clash cooldown. A server tick handler counts
 * those cooldowns down. forceSurrender and onPlayerDisconnect are the other ways a clash ends, and
 * the drain methods let callers scale Haki use while a clash is running.
 */
package net.Jalverix.zitoenpiece.clash;

import java.awt.Color;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.events.hakisystem.AbilityProgressionTracker;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * The annotation registers the static onServerTick handler on the Forge event bus, so nothing else
 * has to call tickCooldowns.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ClashTracker
{
    /**
     * Pengali pemakaian Haki selama entitas sedang clash.
     * 1.0 = tidak ada reduksi, 0.5 = separuh.
     */
    public static final float CLASH_HAKI_DRAIN_MULTIPLIER = 0.5F;

    // Key = clasher UUID (player atau NPC), Value = target UUID
    private static final Map<UUID, UUID> clashTargets = new ConcurrentHashMap<>();
    // Key = clasher UUID, Value = IAbilityData slot index
    private static final Map<UUID, Integer> clashSlots  = new ConcurrentHashMap<>();
    /**
     * A key exists only after that entity's score has been submitted, so bothScoresSubmitted tests
     * presence rather than value.
     */
    private static final Map<UUID, Integer> clashScores = new ConcurrentHashMap<>();
    /**
     * Holds the remaining ticks per entity; an entry that reaches zero is removed on the next
     * tick.
     */
    private static final Map<UUID, Integer> clashCooldown = new ConcurrentHashMap<>();
    /**
     * At Minecraft's usual 20 ticks per second this is 3 seconds between clashes for the same
     * entity.
     */
    private static final int SHORT_CLASH_COOLDOWN_TICKS = 60;
    /**
     * Passed to startCooldown as ticks, which is 5 minutes at 20 ticks per second.
     */
    private static final float LONG_HAOSHOKU_COOLDOWN_TICKS = 6000.0F;

    // Bobot sub-stat dalam skor akhir clash
    private static final float DOMINANCE_WEIGHT = 0.50F;
    /**
     * Example: 30 clicks with dominance 100, intensity 50 and control 40 gives 30 + 50 + 10 + 4 =
     * 94.
     */
    private static final float INTENSITY_WEIGHT  = 0.20F;
    private static final float CONTROL_WEIGHT    = 0.10F;

    /**
     * Used only to break ties between final scores.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both the START and END phases, so filtering on END makes each
        // cooldown drop by exactly one per server tick.
        if (event.phase == TickEvent.Phase.END) {
            tickCooldowns();
        }
    }

    public static void tickCooldowns() {
        // A value of 60 counts down to 0 over 60 ticks, and isOnClashCooldown turns false at 0;
        // the zero entry is removed on the following pass. The put inside removeIf works because
        // ConcurrentHashMap iteration tolerates changes made to the map during the loop.
        clashCooldown.entrySet().removeIf(entry -> {
            int cooldown = entry.getValue();
            if (cooldown > 0) {
                clashCooldown.put(entry.getKey(), cooldown - 1);
                return false;
            }
            return true;
        });
    }

    /**
     * Returns 0 both when no score was submitted and when the submitted score was 0.
     */
    public static int getScore(LivingEntity entity) {
        return clashScores.getOrDefault(entity.func_110124_au(), 0);
    }

    /**
     * Clears both directions of the pairing so the partner is no longer shown as clashing. Only
     * the disconnecting entity's cooldown is removed; the partner's cooldown is kept.
     */
    public static void onPlayerDisconnect(UUID playerUUID) {
        // Bersihkan state clash pemain ini beserta lawannya
        UUID targetUUID = clashTargets.get(playerUUID);
        if (targetUUID != null) {
            clashTargets.remove(targetUUID);
            clashScores.remove(targetUUID);
            clashSlots.remove(targetUUID);
        }
        clashTargets.remove(playerUUID);
        clashScores.remove(playerUUID);
        clashSlots.remove(playerUUID);
        clashCooldown.remove(playerUUID);
    }

    public static boolean isOnClashCooldown(LivingEntity entity) {
        return clashCooldown.containsKey(entity.func_110124_au()) && clashCooldown.get(entity.func_110124_au()) > 0;
    }

    public static void startClashCooldown(LivingEntity entity1, LivingEntity entity2) {
        clashCooldown.put(entity1.func_110124_au(), SHORT_CLASH_COOLDOWN_TICKS);
        clashCooldown.put(entity2.func_110124_au(), SHORT_CLASH_COOLDOWN_TICKS);
    }

    public static boolean isClashing(LivingEntity entity) {
        return clashTargets.containsKey(entity.func_110124_au());
    }

    @Nullable
    public static LivingEntity getClashTarget(LivingEntity entity) {
        UUID targetUUID = clashTargets.get(entity.func_110124_au());
        if (targetUUID == null) return null;
        // Lookup by UUID needs a ServerWorld, so on the client this returns null even when a
        // target UUID is stored.
        if (!(entity.field_70170_p instanceof ServerWorld)) return null;
        Entity target = ((ServerWorld) entity.field_70170_p).func_217461_a(targetUUID);
        return target instanceof LivingEntity ? (LivingEntity) target : null;
    }

    /** Simpan skor klik untuk entitas ini (menimpa skor sebelumnya). */
    public static void addScore(LivingEntity entity, int amount) {
        clashScores.put(entity.func_110124_au(), amount);
    }

    /** True ketika kedua pihak sudah punya skor. */
    public static boolean bothScoresSubmitted(LivingEntity clasher1, LivingEntity clasher2) {
        return clashScores.containsKey(clasher1.func_110124_au())
                && clashScores.containsKey(clasher2.func_110124_au());
    }

    /**
     * Existing entries are overwritten without any check, and earlier scores are removed so they
     * cannot count as already submitted for the new clash.
     */
    public static void startClash(LivingEntity clasher1, LivingEntity clasher2, int slot1, int slot2) {
        clashTargets.put(clasher1.func_110124_au(), clasher2.func_110124_au());
        clashTargets.put(clasher2.func_110124_au(), clasher1.func_110124_au());
        clashScores.remove(clasher1.func_110124_au());
        clashScores.remove(clasher2.func_110124_au());
        clashSlots.put(clasher1.func_110124_au(), slot1);
        clashSlots.put(clasher2.func_110124_au(), slot2);

    }

    private static double calculateClashScore(LivingEntity clasher, int clashClicks) {
        // For NPCs getProfile always returns a registered or derived profile, so this fallback is
        // reached only for players without the sub-stat capability. Example: 20 clicks and 4000
        // total Haki EXP give 20 + 200 = 220.
        if (!ClashStats.hasSubStats(clasher)) {
            // Tanpa sub-stat: klik ditambah 5% total Haki EXP
            IHakiData hakiData = HakiDataCapability.get(clasher);
            float totalHaki = hakiData != null ? hakiData.getTotalHakiExp() : 0.0F;
            return clashClicks + totalHaki * 0.05;
        }

        float dominance = ClashStats.getDominance(clasher);
        float intensity  = ClashStats.getIntensity(clasher);
        float control    = ClashStats.getControl(clasher);

        return clashClicks * 1.0
                + dominance   * DOMINANCE_WEIGHT
                + intensity   * INTENSITY_WEIGHT
                + control     * CONTROL_WEIGHT;

    }

    /** Jumlah intensity kedua pihak, dikali 1.5. */
    public static float getCombinedIntensity(LivingEntity a, LivingEntity b) {
        return (ClashStats.getIntensity(a) + ClashStats.getIntensity(b)) * 1.5F;
    }

    public static float getCombinedControl(LivingEntity a, LivingEntity b) {
        return ClashStats.getControl(a) + ClashStats.getControl(b);
    }

    /**
     * Unsubmitted scores count as 0 clicks here, so the method can be called before both sides
     * have submitted.
     */
    public static void determineWinnerAndEndClash(LivingEntity clasher1, LivingEntity clasher2) {
        int score1 = clashScores.getOrDefault(clasher1.func_110124_au(), 0);
        int score2 = clashScores.getOrDefault(clasher2.func_110124_au(), 0);

        double finalScore1 = calculateClashScore(clasher1, score1);
        double finalScore2 = calculateClashScore(clasher2, score2);

        LivingEntity winner;
        // Final scores within 0.01 of each other count as a tie, so tiny float differences do not
        // decide the result.
        if (Math.abs(finalScore1 - finalScore2) < 0.01) {
            // Tie — pilih random
            winner = RANDOM.nextBoolean() ? clasher1 : clasher2;
        } else {
            winner = finalScore1 > finalScore2 ? clasher1 : clasher2;
        }
        LivingEntity loser = winner == clasher1 ? clasher2 : clasher1;

        // Partikel warna Haoshoku pemenang di sekitar winner
        if (winner.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) winner.field_70170_p;
            // The Haoshoku colour is read as an RGB int, and each channel is scaled to 0..1 for
            // the particle data with a size of 2.0.
            int winnerColor = HakiHelper.getHaoshokuColour(winner);
            Color c = new Color(winnerColor);
            RedstoneParticleData particleData = new RedstoneParticleData(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f, 2.0f);
            // Each of the 40 particles is placed at a random offset of up to ±1.5 on the first and
            // third coordinates and 0 to 2 on the second.
            for (int i = 0; i < 40; i++) {
                world.func_195598_a(particleData,
                        winner.func_226277_ct_() + (world.field_73012_v.nextDouble() - 0.5) * 3.0,
                        winner.func_226278_cu_() + world.field_73012_v.nextDouble() * 2.0,
                        winner.func_226281_cx_() + (world.field_73012_v.nextDouble() - 0.5) * 3.0,
                        1, 0.0, 0.1, 0.0, 0.0);
            }
        }

        // Kurangi Haki overuse pemenang
        IHakiData winnerHakiData = HakiDataCapability.get(winner);
        // Reduces the winner's Haki overuse by 3000 points.
        if (winnerHakiData != null) winnerHakiData.alterHakiOveruse(-3000);

        // Pesan ke player saja (NPC tidak punya chat)
        if (winner instanceof PlayerEntity)
        {
            winner.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "You won the clash!"), winner.func_110124_au());
            // Naikkan sub-stat Haki pemenang
            AbilityProgressionTracker.onHakiClashWin((PlayerEntity) winner);
        }
        // Every PlayerEntity loser gets a clash loss in its biography, but the effects below apply
        // only to ServerPlayerEntity losers.
        if (loser instanceof PlayerEntity) {
            // Catat kekalahan di biografi
            net.Jalverix.zitoenpiece.data.biography.IBiographyData loserBio =
                net.Jalverix.zitoenpiece.data.biography.BiographyCapability.get(loser);
            if (loserBio != null) loserBio.addClashLoss();
        }
        if (loser instanceof ServerPlayerEntity) {
            ServerPlayerEntity playerLoser = (ServerPlayerEntity) loser;
            // Four effects are applied, lasting 60, 60, 60 and 20 ticks, and a chat message is
            // sent.
            playerLoser.func_195064_c(new EffectInstance(Effects.field_76421_d, 60, 4, false, true, true));
            playerLoser.func_195064_c(new EffectInstance(Effects.field_76419_f, 60, 4, false, false, true));
            playerLoser.func_195064_c(new EffectInstance(Effects.field_76437_t, 60, 2, false, false, true));
            playerLoser.func_195064_c(new EffectInstance(Effects.field_76440_q, 20, 0, false, false, false));
            playerLoser.func_145747_a(new StringTextComponent(TextFormatting.RED + "You were overwhelmed..."), playerLoser.func_110124_au());
        } else if (loser != null) {
            // Non-player losers get the mod's UNCONSCIOUS effect for 100 ticks at amplifier 1
            // instead.
            loser.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), 100, 1, false, false));
        }

        // Cooldown panjang Haoshoku untuk keduanya
        applyLongCooldown(winner, clashSlots.get(winner.func_110124_au()));
        // This must run before the clashSlots entries are removed below, because the slot index is
        // read from that map.
        applyLongCooldown(loser,  clashSlots.get(loser.func_110124_au()));

        sendClashEndPacket(clasher1);
        sendClashEndPacket(clasher2);
        // Like the cooldown step, this reads clashSlots, so it must stay ahead of the cleanup.
        stopHaoshokuContinuousEffect(clasher1);
        stopHaoshokuContinuousEffect(clasher2);

        clashTargets.remove(clasher1.func_110124_au());
        clashTargets.remove(clasher2.func_110124_au());
        clashScores.remove(clasher1.func_110124_au());
        clashScores.remove(clasher2.func_110124_au());
        clashSlots.remove(clasher1.func_110124_au());
        clashSlots.remove(clasher2.func_110124_au());

        // The short cooldown starts only after every map entry for the pair has been cleared.
        startClashCooldown(clasher1, clasher2);
    }

    private static void sendClashEndPacket(LivingEntity entity) {
        if (entity instanceof ServerPlayerEntity) {
            net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(
                new net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket(),
                (ServerPlayerEntity) entity);
        }
    }

    /**
     * Checks the stored slot again and acts only if it still holds a HaoshokuHakiAbility, so an
     * ability swapped in after the clash started is left alone.
     */
    private static void applyLongCooldown(LivingEntity entity, Integer slotIndex) {
        if (slotIndex == null) return;
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return;
        IAbility ability = data.getEquippedAbility(slotIndex);
        if (ability instanceof HaoshokuHakiAbility) {
            ability.getComponent(ModAbilityKeys.COOLDOWN)
                   .ifPresent(cd -> cd.startCooldown(entity, LONG_HAOSHOKU_COOLDOWN_TICKS));
        }
    }

    /**
     * The continuous effect is stopped only if it is still running, and the slot is taken from the
     * clash's saved state.
     */
    private static void stopHaoshokuContinuousEffect(LivingEntity entity) {
        Integer slotIndex = clashSlots.get(entity.func_110124_au());
        if (slotIndex == null) return;
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null) return;
        IAbility ability = data.getEquippedAbility(slotIndex);
        if (ability instanceof HaoshokuHakiAbility) {
            ability.getComponent(ModAbilityKeys.CONTINUOUS)
                   .ifPresent(cont -> {
                       if (cont.isContinuous()) cont.stopContinuity(entity);
                   });
        }
    }

    /**
     * Loser menyerah. Skor winner di-set ke 1000 dan skor loser ke 0
     * sebelum determineWinnerAndEndClash dipanggil.
     */
    public static void forceSurrender(LivingEntity loser) {
        // Entities that are not clashing are ignored.
        if (!clashTargets.containsKey(loser.func_110124_au())) return;
        LivingEntity winner = getClashTarget(loser);
        // onPlayerDisconnect is reused here to clear both sides of the pairing and the loser's
        // cooldown.
        if (winner == null) {
            // Lawan tidak ditemukan — bersihkan state clash saja
            onPlayerDisconnect(loser.func_110124_au());
            return;
        }
        // 1000 clicks against 0 decides the result, since a derived NPC profile adds at most
        // 150×0.5 + 150×0.2 + 112.5×0.1 = 116.25. The winner is passed as clasher1.
        clashScores.put(winner.func_110124_au(), 1000);
        clashScores.put(loser.func_110124_au(), 0);
        determineWinnerAndEndClash(winner, loser);
        // This message is sent after the clash has ended and the winner's result message has
        // already gone out.
        if (winner instanceof PlayerEntity) {
            winner.func_145747_a(
                new StringTextComponent(TextFormatting.GOLD + "Your opponent fell to their knees!"),
                winner.func_110124_au()
            );
        }
    }

    /**
     * {@code true} selama entitas sedang clash, sehingga pemakaian Haki-nya
     * dikurangi.
     */
    public static boolean shouldReduceHakiDrain(LivingEntity entity) {
        return isClashing(entity);
    }

    /**
     * A clashing entity uses Haki at half the normal rate, and any other entity uses it at the
     * full rate of 1.0.
     */
    public static float getHakiDrainMultiplier(LivingEntity entity) {
        return shouldReduceHakiDrain(entity) ? CLASH_HAKI_DRAIN_MULTIPLIER : 1.0F;
    }
}
