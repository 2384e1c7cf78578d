/*
 * Runs a Haoshoku Haki clash between two living entities on the server, from start to resolution.
 * startHaoshokuClash registers the pair with ClashTracker, locks their Haoshoku abilities, spawns
 * one-shot visuals and two lightning discharges, and stores one shared ClashEffectData under both
 * entities' UUIDs. onServerTick then advances that data once per server tick, driving sounds,
 * particles, knockouts and WINNING/LOSING feedback. The clash resolves when both scores are in
 * (from processClashResult or the tick loop after CLASH_RESOLVE_TICKS), on timeout, or on
 * surrender. Every resolution path calls cleanupClashEffects first, which removes the map entries
 * and tells nearby clients to stop shaking and sounds.
 */
package net.Jalverix.zitoenpiece.clash;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.mixins.EffectInstanceMixin;
import xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Registered on the Forge event bus so the static onServerTick and onHakiKnockoutPre handlers
 * receive events without an instance.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiClashHandler {

    // Configuration - Adjust these values as needed
    public static final double CLASH_RADIUS = 30.0D;
    /**
     * Radius used for bystander screen shake and as the base of the knockout radius; CLASH_RADIUS
     * above only scales the spread of the opening dust burst.
     */
    public static final double EFFECT_RADIUS = 50.0D;
    public static final int CLASH_RESOLVE_TICKS = 400; // Earliest tick at which the clash resolves once both scores are in.
    /**
     * 400 + 120 gives 520 ticks, so a clash still missing a score is resolved 120 ticks after the
     * earliest normal resolution.
     */
    public static final int CLASH_TIMEOUT_TICKS = (int) (CLASH_RESOLVE_TICKS + 120.0D);
    /**
     * Both participants' Haoshoku abilities stay locked for the full 520-tick timeout, which
     * covers every normal resolution window.
     */
    public static final float CLASH_ABILITY_LOCK_TICKS = (float) CLASH_TIMEOUT_TICKS;
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Shared generator for simulated NPC scores, sound pitches and ongoing particle offsets; world
     * randomness is used only in the opening burst.
     */
    private static final Random RANDOM = new Random();
    /**
     * Map that stores effect data for active clashes.
     * Uses ConcurrentHashMap for thread-safety on the server.
     */
    private static final Map<UUID, ClashEffectData> activeClashEffects = new ConcurrentHashMap<>();

    /**
     * Averages each RGB channel with integer division. For example, pure red 0xFF0000 and pure
     * blue 0x0000FF give (127, 0, 127). The int Color constructor ignores alpha, so the returned
     * value always has full alpha.
     */
    private static int blendColors(int color1, int color2) {
        Color c1 = new Color(color1);
        Color c2 = new Color(color2);

        int r = (c1.getRed() + c2.getRed()) / 2;
        int g = (c1.getGreen() + c2.getGreen()) / 2;
        int b = (c1.getBlue() + c2.getBlue()) / 2;

        return new Color(r, g, b).getRGB();
    }

    /**
     * Threshold 80 matches the top tier of getIntensityMastery; both sides must pass it for the
     * sky-split effect.
     */
    private static boolean hasHighIntensity(LivingEntity entity) {
        return ClashStats.getIntensity(entity) >= 80.0F;
    }

    /**
     * Maps intensity to three tiers: below 40 gives 0, 40 up to just below 80 gives 1, 80 and
     * above gives 2. These tiers later pick discharge radius, density and particle size.
     */
    private static int getIntensityMastery(float intensity) {
        if (intensity < 40.0F) return 0;
        if (intensity < 80.0F) return 1;
        return 2;
    }

    /**
     * Starts a Haki clash between two entities.
     */
    public static void startHaoshokuClash(LivingEntity first, LivingEntity second) {
        // Both capabilities are checked before any state is registered, so an early return here
        // leaves no half-started clash.
        IAbilityData p1Data = AbilityDataCapability.get(first);
        IAbilityData p2Data = AbilityDataCapability.get(second);

        if (p1Data == null || p2Data == null) {
            LOGGER.warn("[HakiClashHandler] Missing IAbilityData when starting clash");
            return;
        }

        // Clash setup needs a server world; returning on the client side also happens before
        // ClashTracker is touched.
        if (!(first.field_70170_p instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) first.field_70170_p;

        // Equipped slots are recorded with the clash, presumably so the tracker can refer to the
        // Haoshoku slot of each side later.
        int p1Slot = p1Data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE);
        int p2Slot = p2Data.getEquippedAbilitySlot(HaoshokuHakiAbility.INSTANCE);

        // Register passive clash state
        ClashTracker.startClash(first, second, p1Slot, p2Slot);
        // Locks only abilities that are HaoshokuHakiAbility instances, for
        // CLASH_ABILITY_LOCK_TICKS, so neither side can fire Haoshoku again mid-clash.
        ClashAbilityLock.lock(first, CLASH_ABILITY_LOCK_TICKS, true, ability -> ability instanceof HaoshokuHakiAbility);
        ClashAbilityLock.lock(second, CLASH_ABILITY_LOCK_TICKS, true, ability -> ability instanceof HaoshokuHakiAbility);

        // Non-player participants get a simulated score up front
        if (!ClashStats.isPlayerControlled(first))
            ClashTracker.addScore(first, ClashStats.simulateScore(first, RANDOM));
        // Scores are added only after startClash has registered the pair. Because NPC scores exist
        // from the start, a player-versus-NPC clash can resolve as soon as the player reports.
        if (!ClashStats.isPlayerControlled(second))
            ClashTracker.addScore(second, ClashStats.simulateScore(second, RANDOM));

        // Get Haki colours
        int color1 = HakiHelper.getHaoshokuColour(first);
        int color2 = HakiHelper.getHaoshokuColour(second);
        int blendedColor = blendColors(color1, color2);

        // Read after registration, since the tracker computes it for the now-registered pair; it
        // drives knockout radius and tier.
        float combinedIntensity = ClashTracker.getCombinedIntensity(first, second);

        float intensity1 = ClashStats.getIntensity(first);
        float intensity2 = ClashStats.getIntensity(second);
        Vector3d pos1 = first.func_213303_ch();
        Vector3d pos2 = second.func_213303_ch();
        double midX = (pos1.field_72450_a + pos2.field_72450_a) / 2.0;
        // The clash point is the midpoint of the two positions, raised by one block so effects
        // appear around body height rather than at the feet.
        double midY = (pos1.field_72448_b + pos2.field_72448_b) / 2.0 + 1.0;
        double midZ = (pos1.field_72449_c + pos2.field_72449_c) / 2.0;
        Vector3d clashPoint = new Vector3d(midX, midY, midZ);
        // When both sides are at intensity 80 or more, the world call with 6000 is followed by the
        // log line about clearing the weather. Every server player within 100 blocks (squared
        // distance below 10000) then gets a chat message.
        if (hasHighIntensity(first) && hasHighIntensity(second)) {
            world.func_241113_a_(6000, 0, false, false);
            LOGGER.info("[HakiClashHandler] SKY SPLIT! Two supreme kings clash - weather cleared!");
            for (ServerPlayerEntity player : world.func_217369_A()) {
                if (player.func_70092_e(midX, midY, midZ) < 10000.0) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "The sky splits as two Supreme Kings clash!"), player.func_110124_au());
                }
            }
        }

        // One-shot explosions at the clash point
        try {
            // Everything in this block is cosmetic; any Throwable is logged so a failed particle
            // or sound does not stop the discharges, map entries and packets below from being set
            // up.
            Color c = new Color(blendedColor);
            // Vanilla explosion
            world.func_195598_a(ParticleTypes.field_197626_s, midX, midY, midZ, 1, 0, 0, 0, 0);
            world.func_195598_a(ParticleTypes.field_218419_B, midX, midY, midZ, 1, 0, 0, 0, 0);

            // Add coloured dust
            float r = c.getRed() / 255.0F, g = c.getGreen() / 255.0F, b = c.getBlue() / 255.0F;
            RedstoneParticleData dust = new RedstoneParticleData(r, g, b, 1.5F);
            for (int i = 0; i < 60; i++) {
                // With CLASH_RADIUS 30 the factor is 9, so dust lands within ±4.5 blocks
                // horizontally and 0 to 2 blocks above the clash point.
                double dx = (world.field_73012_v.nextDouble() - 0.5) * CLASH_RADIUS * 0.3;
                double dy = world.field_73012_v.nextDouble() * 2.0;
                double dz = (world.field_73012_v.nextDouble() - 0.5) * CLASH_RADIUS * 0.3;
                world.func_195598_a(dust, midX + dx, midY + dy, midZ + dz, 1, 0, 0, 0, 0);
            }

            // Shockwave sound
            world.func_184148_a(null, midX, midY, midZ, ModSounds.CONQUERORS_CLASH.get(), SoundCategory.HOSTILE, 3.0F, 0.5F + world.field_73012_v.nextFloat() * 0.4F);
        } catch (Throwable t) {
            LOGGER.error("[HakiClashHandler] Failed to spawn clash visual particles", t);
        }

        // Create visual effect data
        ClashEffectData effectData = new ClashEffectData(first, second, clashPoint, color1, color2, combinedIntensity);

        // Haki release strength based on intensity
        int mastery1 = getIntensityMastery(intensity1);
        int mastery2 = getIntensityMastery(intensity2);

        // Create lightning discharge projectiles for each Haki release
        effectData.discharge1 = createLightningDischarge(first, color1, mastery1);
        // Each side's discharge reflects that side's own intensity tier and Haki colour, not the
        // combined values.
        effectData.discharge2 = createLightningDischarge(second, color2, mastery2);

        // Spawn the discharges in the world
        world.func_217376_c(effectData.discharge1);
        world.func_217376_c(effectData.discharge2);

        // Configure surrounding particle details
        effectData.particleDetails1.setSize(mastery1 == 0 ? 3 : (mastery1 == 1 ? 5 : 10));
        effectData.particleDetails1.setColor(color1);
        effectData.particleDetails2.setSize(mastery2 == 0 ? 3 : (mastery2 == 1 ? 5 : 10));
        effectData.particleDetails2.setColor(color2);

        // Link data to players
        activeClashEffects.put(first.func_110124_au(), effectData);
        // Both UUIDs point at the same object; the tick loop deduplicates by value, and cleanup
        // removes both keys together.
        activeClashEffects.put(second.func_110124_au(), effectData);

        // Screen shake for bystanders, start packets for the participants
        sendShakeToNearbyPlayers(world, clashPoint, first, second);

        ClashStartPacket packet = new ClashStartPacket(first.func_145782_y(), second.func_145782_y());
        if (first instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(packet, (ServerPlayerEntity) first);
        }
        if (second instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(packet, (ServerPlayerEntity) second);
        }

        LOGGER.info("Starting Haki clash between {} and {} (combined intensity: {})",
                first.func_200200_C_().getString(), second.func_200200_C_().getString(), combinedIntensity);
    }

    /**
     * Builds an unspawned discharge anchored 1.5 blocks above the entity using its rotation
     * fields. The radius tier is 10, 25 or 40, and the lightning length is twice that, for example
     * 50 at tier 1.
     */
    private static LightningDischargeEntity createLightningDischarge(LivingEntity entity, int colorInt, int mastery) {
        Color color = new Color(colorInt);
        int radius = (mastery == 0 ? 10 : (mastery == 1 ? 25 : 40));
        LightningDischargeEntity discharge = new LightningDischargeEntity(
                entity,
                entity.func_226277_ct_(),
                entity.func_226278_cu_() + 1.5,
                entity.func_226281_cx_(),
                entity.field_70177_z,
                entity.field_70125_A
        );
        // The discharge is removed explicitly in cleanupClashEffects; the tick loop moves it every
        // 5 ticks to follow its owner.
        discharge.setAliveTicks(-1);
        discharge.setUpdateRate(8);
        discharge.setLightningLength(radius * 2);
        // Dark hollow core, thin coloured outer arc
        discharge.setColor(new Color(0, 0, 0, 100));
        discharge.setOutlineColor(color);
        discharge.setRenderTransparent();
        discharge.setDetails(16);
        int density = mastery == 2 ? 32 : 16; // Highest mastery gets denser lightning
        discharge.setDensity(density);
        discharge.setSize(1.0F);
        discharge.setSkipSegments(1);
        // Only the lowest tier gets split lightning.
        if (mastery == 0) {
            discharge.setSplit();
        }
        return discharge;
    }

    /**
     * Intensity falls linearly with distance and is floored at 0.1. For example, 25 blocks gives 1
     * - 25/50 = 0.5, and 49 blocks gives 0.02, raised to 0.1. The shake duration sent is
     * CLASH_RESOLVE_TICKS.
     */
    private static void sendShakeToNearbyPlayers(ServerWorld world, Vector3d clashPoint, LivingEntity first, LivingEntity second) {
        for (ServerPlayerEntity player : world.func_217369_A()) {
            if (player != first && player != second) {
                double distSq = player.func_70092_e(clashPoint.field_72450_a, clashPoint.field_72448_b, clashPoint.field_72449_c);
                if (distSq < EFFECT_RADIUS * EFFECT_RADIUS) {
                    float distance = (float) Math.sqrt(distSq);
                    float intensity = Math.max(0.1f, 1.0f - (distance / (float) EFFECT_RADIUS));
                    ModNetwork.sendToPlayer(new ClashShakePacket(intensity, CLASH_RESOLVE_TICKS), player);
                }
            }
        }
    }

    /**
     * Main server tick logic for active clashes.
     * Handles visual effects and server-side resolution.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Without the phase check the handler would run twice per server tick and advance
        // tickCounter twice as fast.
        if (event.phase != TickEvent.Phase.END) return;

        // We need to collect the values, not the keys, because one entry might appear twice (p1 -> data, p2 -> data)
        List<ClashEffectData> dataToProcess = new ArrayList<>();
        // ClashEffectData does not override equals, so distinct() removes the duplicate reference
        // to the same object. Copying into a list lets cleanupClashEffects remove map entries
        // while the loop runs.
        activeClashEffects.values().stream().distinct().forEach(dataToProcess::add);

        for (ClashEffectData data : dataToProcess) {
            // If either side is no longer clashing in the tracker, only the effects are cleaned up
            // here; no winner is determined on this path.
            if (!ClashTracker.isClashing(data.player1) || !ClashTracker.isClashing(data.player2)) {
                // Clash ended through other means (e.g., player death, logout)
                cleanupClashEffects(data.player1, data.player2);
                continue;
            }

            // Counts END-phase ticks since start, so 400 ticks is 20 seconds at the normal 20
            // ticks per second.
            data.tickCounter++;

            // --- Server Timeout Logic ---
            if (data.tickCounter > CLASH_TIMEOUT_TICKS) {
                LOGGER.warn("[HakiClashHandler] Clash between {} and {} timed out, resolving server-side", data.player1.func_200200_C_().getString(), data.player2.func_200200_C_().getString());
                cleanupClashEffects(data.player1, data.player2);
                ClashTracker.determineWinnerAndEndClash(data.player1, data.player2);
                continue; // Move to next clash data
            }

            // --- Resolve Clash After 20 Seconds (400 ticks) ---
            // Waits for both scores to be submitted; the timeout above is the fallback.
            if (data.tickCounter >= CLASH_RESOLVE_TICKS && ClashTracker.bothScoresSubmitted(data.player1, data.player2)) {
                cleanupClashEffects(data.player1, data.player2);
                ClashTracker.determineWinnerAndEndClash(data.player1, data.player2);
                continue; // Move to next clash data
            }

            // --- Get Progress and Server-Side Effects ---
            float progress = Math.min(1.0f, data.tickCounter / (CLASH_RESOLVE_TICKS * 0.4f)); // 160 ticks = 8s to fill bar to 100%

            // --- Server-Side Effects ---
            if (data.player1.field_70170_p instanceof ServerWorld) {
                ServerWorld world = (ServerWorld) data.player1.field_70170_p;

                // Keep Haki releases attached to each user
                if (data.tickCounter % 5 == 0) {
                    if (data.discharge1 != null) {
                        data.discharge1.func_70107_b(data.player1.func_226277_ct_(), data.player1.func_226278_cu_() + 1.0, data.player1.func_226281_cx_());
                    }
                    if (data.discharge2 != null) {
                        data.discharge2.func_70107_b(data.player2.func_226277_ct_(), data.player2.func_226278_cu_() + 1.0, data.player2.func_226281_cx_());
                    }
                    WyHelper.spawnParticleEffect(ModParticleEffects.HAOSHOKU_HAKI.get(), data.player1, data.player1.func_226277_ct_(), data.player1.func_226278_cu_(), data.player1.func_226281_cx_(), data.particleDetails1);
                    WyHelper.spawnParticleEffect(ModParticleEffects.HAOSHOKU_HAKI.get(), data.player2, data.player2.func_226277_ct_(), data.player2.func_226278_cu_(), data.player2.func_226281_cx_(), data.particleDetails2);
                }

                // Short bursts of sound from both sides
                if (data.tickCounter % 10 == 0) {
                    // Volume rises with progress from 2.0 to 4.0; pitch is random between 0.5 and
                    // 1.5 for each side.
                    float volume = 2.0F + progress * 2.0F;
                    world.func_184133_a(null, data.player1.func_233580_cy_(), xyz.pixelatedw.mineminenomi.init.ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, volume, 0.5F + RANDOM.nextFloat());
                    world.func_184133_a(null, data.player2.func_233580_cy_(), xyz.pixelatedw.mineminenomi.init.ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, volume, 0.5F + RANDOM.nextFloat());
                }

                // Combined knockout + action bar feedback
                if (data.tickCounter % 20 == 0) {
                    performCombinedKnockout(world, data);
                    int score1 = ClashTracker.getScore(data.player1);
                    int score2 = ClashTracker.getScore(data.player2);
                    if (data.player1 instanceof ServerPlayerEntity) {
                        String bar = score1 >= score2 ? TextFormatting.GREEN + "WINNING" : TextFormatting.RED + "LOSING";
                        ((ServerPlayerEntity) data.player1).func_146105_b(new StringTextComponent(bar), true);
                    }
                    if (data.player2 instanceof ServerPlayerEntity) {
                        String bar = score2 >= score1 ? TextFormatting.GREEN + "WINNING" : TextFormatting.RED + "LOSING";
                        ((ServerPlayerEntity) data.player2).func_146105_b(new StringTextComponent(bar), true);
                    }
                }

                // Spawn ongoing particles
                if (data.tickCounter % 10 == 0) {
                    spawnOngoingParticles(world, data, progress);
                }
            }
        }
    }

    /**
     * Collects enemy-faction tests only from participants that are players and ORs them together,
     * so an entity hostile to either player qualifies.
     */
    private static boolean isEnemyOfEither(ClashEffectData data, Entity entity) {
        boolean anyPlayer = false;
        boolean enemy = false;
        if (data.player1 instanceof PlayerEntity) {
            anyPlayer = true;
            enemy |= ModEntityPredicates.getEnemyFactions(data.player1).test(entity);
        }
        if (data.player2 instanceof PlayerEntity) {
            anyPlayer = true;
            enemy |= ModEntityPredicates.getEnemyFactions(data.player2).test(entity);
        }
        // If neither is a player (e.g., PvE clash), allow knockout for any entity in range
        return !anyPlayer || enemy;
    }

    /**
     * Radius grows with combined intensity and is capped at 75 blocks (1.5 × 50). For example,
     * combined 100 gives 50 × (0.5 + 0.333) ≈ 41.7, and the cap is reached at 300 and above. Both
     * participants are excluded from targets.
     */
    private static void performCombinedKnockout(ServerWorld world, ClashEffectData data) {
        Vector3d center = data.clashPoint;
        double knockoutRadius = EFFECT_RADIUS * (0.5 + (data.combinedIntensity / 300.0));
        knockoutRadius = Math.min(knockoutRadius, EFFECT_RADIUS * 1.5);
        List<LivingEntity> targets = WyHelper.getNearbyLiving(center, world, knockoutRadius,
                entity -> entity != data.player1 && entity != data.player2 && isEnemyOfEither(data, entity));
        int intensityMastery;
        int unconsciousTimer;
        // Tier and unconscious duration by combined intensity: below 60 gives tier 0 and 30 ticks,
        // below 120 gives tier 1 and 50, below 200 gives tier 2 and 70, and 200 or more gives tier
        // 2 and 100.
        if (data.combinedIntensity < 60.0F) {
            intensityMastery = 0;
            unconsciousTimer = 30;
        } else if (data.combinedIntensity < 120.0F) {
            intensityMastery = 1;
            unconsciousTimer = 50;
        } else if (data.combinedIntensity < 200.0F) {
            intensityMastery = 2;
            unconsciousTimer = 70;
        } else {
            intensityMastery = 2;
            unconsciousTimer = 100;
        }
        for (LivingEntity target : targets) {
            float targetIntensity = ClashStats.getIntensity(target);
            // A target resists when its own intensity plus 20 reaches combined/1.5. For example,
            // with combined 150 the bar is 100: a target at 80 is spared, while one at 79 (99) is
            // affected.
            if (targetIntensity + 20.0F >= data.combinedIntensity / 1.5F) continue;

            if (intensityMastery > 0) {
                // Because this runs every 20 ticks, an already unconscious target has its
                // remaining duration extended rather than reset. For example, 30 ticks left plus a
                // 50-tick timer gives 80.
                if (target.func_70644_a(ModEffects.UNCONSCIOUS.get())) {
                    EffectInstance instance = target.func_70660_b(ModEffects.UNCONSCIOUS.get());
                    if (instance != null) {
                        ((EffectInstanceMixin) instance).setDuration(instance.func_76459_b() + unconsciousTimer);
                    }
                } else {
                    target.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), unconsciousTimer, 1, false, false));
                }
            } else {
                // The lowest tier applies a vanilla effect for 200 ticks at amplifier 0 instead of
                // unconsciousness.
                target.func_195064_c(new EffectInstance(Effects.field_76431_k, 200, 0));
            }
        }
        for (ServerPlayerEntity nearby : world.func_217369_A()) {
            if (nearby != data.player1 && nearby != data.player2) {
                double dist = nearby.func_70092_e(center.field_72450_a, center.field_72448_b, center.field_72449_c);
                // The dist > 0 check avoids normalising a zero vector for a player standing
                // exactly on the clash point.
                if (dist < knockoutRadius * knockoutRadius && dist > 0) {
                    Vector3d push = nearby.func_213303_ch().func_178788_d(center).func_72432_b();
                    // Push force falls linearly from 0.5 at the centre to 0 at the radius, so
                    // halfway out gives 0.25. It is added to current motion, and the velocity flag
                    // is set so the client receives the change.
                    double force = 0.5 * (1.0 - Math.sqrt(dist) / knockoutRadius);
                    nearby.func_213317_d(nearby.func_213322_ci().func_178787_e(push.func_186678_a(force)));
                    nearby.field_70133_I = true;
                }
            }
        }
    }

    /**
     * Particle count grows from 15 to 45 with progress, for example 30 at progress 0.5. Particles
     * spread ±2.5 blocks horizontally and 0 to 3 blocks up around the clash point.
     */
    private static void spawnOngoingParticles(ServerWorld world, ClashEffectData data, float progress) {
        int blendedColor = blendColors(data.color1, data.color2);
        Color c = new Color(blendedColor);
        float r = c.getRed() / 255.0F, g = c.getGreen() / 255.0F, b = c.getBlue() / 255.0F;
        RedstoneParticleData dust = new RedstoneParticleData(r, g, b, 1.2F);
        int particleCount = (int) (15 + progress * 30);
        for (int i = 0; i < particleCount; i++) {
            double dx = (RANDOM.nextDouble() - 0.5) * 5.0;
            double dy = RANDOM.nextDouble() * 3.0;
            double dz = (RANDOM.nextDouble() - 0.5) * 5.0;
            world.func_195598_a(dust, data.clashPoint.field_72450_a + dx, data.clashPoint.field_72448_b + dy, data.clashPoint.field_72449_c + dz, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Cleans up lingering effects after a clash is resolved.
     */
    public static void cleanupClashEffects(LivingEntity first, LivingEntity second) {
        // Either UUID maps to the same data, so looking up only the first is enough to reach both
        // discharges.
        ClashEffectData data = activeClashEffects.get(first.func_110124_au());
        if (data != null) {
            // Nulling the references after removal means a second cleanup call for the same data
            // does not act on the discharges again.
            if (data.discharge1 != null) { data.discharge1.func_70106_y(); data.discharge1 = null; }
            if (data.discharge2 != null) { data.discharge2.func_70106_y(); data.discharge2 = null; }
        }
        // Both keys are removed so the tick loop stops processing this clash from the next tick.
        activeClashEffects.remove(first.func_110124_au());
        activeClashEffects.remove(second.func_110124_au());

        if (first.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) first.field_70170_p;
            // The midpoint is recomputed from current positions, without the one-block lift,
            // because participants may have moved since the start.
            Vector3d midPoint = first.func_213303_ch().func_178787_e(second.func_213303_ch()).func_186678_a(0.5);

            // Clash sound to stop for nearby players
            SoundEvent clashSound = ModSounds.CONQUERORS_CLASH.get();

            for (ServerPlayerEntity player : world.func_217369_A()) {
                double distSq = player.func_70092_e(midPoint.field_72450_a, midPoint.field_72448_b, midPoint.field_72449_c);
                // Within 100 blocks (10000 squared), players receive a zero-intensity, zero-tick
                // shake packet that stops the camera shake.
                if (distSq < 10000.0) {
                    // 1. Stop camera shake
                    ModNetwork.sendToPlayer(new ClashShakePacket(0.0f, 0), player);

                    // The clash sound is stopped in both HOSTILE, where the opening sound was
                    // played, and PLAYERS.
                    if (clashSound != null && clashSound.getRegistryName() != null) {
                        // 2. Stop the sound in the HOSTILE category
                        player.field_71135_a.func_147359_a(new SStopSoundPacket(clashSound.getRegistryName(), SoundCategory.HOSTILE));

                        // 3. Also stop the sound in the PLAYERS category
                        player.field_71135_a.func_147359_a(new SStopSoundPacket(clashSound.getRegistryName(), SoundCategory.PLAYERS));
                    }
                }
            }

            // 4. Tell the participating players' clients that the clash ended
            if (first instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new ClashEndPacket(), (ServerPlayerEntity) first);
            }
            if (second instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new ClashEndPacket(), (ServerPlayerEntity) second);
            }
        }

        // Logged even when the world is not a server world or no effect data was found.
        LOGGER.info("[HakiClashHandler] Cleaned up clash effects between {} and {}", first.func_200200_C_().getString(), second.func_200200_C_().getString());
    }

    /**
     * Processes the final score from a player when their button-mashing session ends.
     *
     * @param player       The player who is reporting their score.
     * @param buttonClicks The number of clicks the player reported.
     */
    public static void processClashResult(PlayerEntity player, int buttonClicks) {
        // A null target means the sender is not in a tracked clash, so the report is ignored.
        LivingEntity target = ClashTracker.getClashTarget(player);
        if (target == null) {
            LOGGER.warn("Player {} sent a clash result but was not in a registered clash.", player.func_200200_C_().getString());
            return;
        }

        // Server-side safeguard against unrealistic reported values.
        int clamped = Math.max(0, Math.min(200, buttonClicks));

        ClashTracker.addScore(player, clamped);

        // Resolves immediately once both sides have a score, without waiting for
        // CLASH_RESOLVE_TICKS. Cleanup runs first, so the tick loop no longer sees this clash.
        if (ClashTracker.bothScoresSubmitted(player, target)) {
            cleanupClashEffects(player, target);
            ClashTracker.determineWinnerAndEndClash(player, target);
        }
    }

    /**
     * Ends a clash if an entity forcibly surrenders.
     *
     * @param surrenderingEntity The entity who is ending the clash by other means.
     */
    public static void endClash(LivingEntity surrenderingEntity) {
        // Effects are cleaned only when a partner is found, but forceSurrender is called in every
        // case.
        LivingEntity target = ClashTracker.getClashTarget(surrenderingEntity);
        if (target != null) {
            cleanupClashEffects(surrenderingEntity, target);
        }
        ClashTracker.forceSurrender(surrenderingEntity);
        LOGGER.info("Haki clash ended by surrender.");
    }

    /**
     * Cancels a Haki knockout if the attacking entity is currently in a clash,
     * or if a non-player entity would knock out a player.
     */
    @SubscribeEvent
    public static void onHakiKnockoutPre(HakiKnockoutEvent.Pre event) {
        // A null source leaves the event untouched.
        LivingEntity hakiUser = event.getSource();
        if (hakiUser == null) return;

        // Any knockout by a participant is cancelled, so the clash's own knockout comes only from
        // performCombinedKnockout.
        if (ClashTracker.isClashing(hakiUser)) {
            event.setCanceled(true);
            return; // Cancel NPC blasts or player blasts while in a clash.
        }

        // Non-player Haki users never knock out players.
        if (!(hakiUser instanceof PlayerEntity) && event.getEntityLiving() instanceof PlayerEntity) {
            event.setCanceled(true);
        }
    }

    /**
     * Internal data class to hold information about a single clash instance.
     */
    private static class ClashEffectData {
        final LivingEntity player1;
        final LivingEntity player2;
        final Vector3d clashPoint;
        final int color1;
        final int color2;
        final float combinedIntensity;
        /**
         * Incremented only by onServerTick, once per server tick, and compared against
         * CLASH_RESOLVE_TICKS and CLASH_TIMEOUT_TICKS.
         */
        int tickCounter = 0;
        /**
         * Set after spawning at start and set to null by cleanupClashEffects once the entity is
         * removed.
         */
        LightningDischargeEntity discharge1;
        LightningDischargeEntity discharge2;
        /**
         * Size and colour are set in startHaoshokuClash before the data is stored; the tick loop
         * reuses these objects every 5 ticks.
         */
        HaoshokuHakiParticleEffect.Details particleDetails1 = new HaoshokuHakiParticleEffect.Details();
        HaoshokuHakiParticleEffect.Details particleDetails2 = new HaoshokuHakiParticleEffect.Details();

        ClashEffectData(LivingEntity first, LivingEntity second, Vector3d point, int c1, int c2, float combinedIntensity) {
            this.player1 = first;
            this.player2 = second;
            this.clashPoint = point;
            this.color1 = c1;
            this.color2 = c2;
            this.combinedIntensity = combinedIntensity;
        }
    }
}
