package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.animations.DodgeAnimationState;
import net.Jalverix.zitoenpiece.animations.DodgeSide;
import net.Jalverix.zitoenpiece.client.particles.IntentSenseParticleEffect;
import net.Jalverix.zitoenpiece.events.hakisystem.AbilityProgressionTracker;
import net.Jalverix.zitoenpiece.events.hakisystem.EmotionSenseAggroHandler;
import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.IntentSenseStatePacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.StartIntentSenseDodgePacket;
import net.Jalverix.zitoenpiece.network.TriggerDodgeAnimationPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Handles Intent Sense Haki dodge mechanics.
 *
 * Flow:
 * 1. Stance activates for the scaled dodge window
 * 2. If a dodgeable attack hits during stance -> dodge succeeds, invulnerability granted
 * 3. If stance expires without hit -> dodge fails, missed-dodge cooldown applied
 *
 * Invulnerability:
 * - Applied for the scaled invulnerability ticks on successful dodge
 * - During invulnerability, additional dodgeable attacks are cancelled
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class IntentSenseHandler {

    // Active dodge stance ticks remaining (playerUUID -> ticks)
    private static final Map<UUID, Integer> DODGE_STANCE_TICKS = new HashMap<>();

    // Invulnerability ticks remaining after successful dodge (playerUUID -> ticks)
    private static final Map<UUID, Integer> INVULNERABILITY_TICKS = new HashMap<>();

    // Players who have used their auto-dodge in the current combat cycle
    private static final Set<UUID> AUTO_DODGE_USED = new HashSet<>();

    // Players who were in combat on the last tick, used for auto-dodge reset
    private static final Set<UUID> WAS_IN_COMBAT = new HashSet<>();

    // Damage types that CANNOT be dodged
    private static final Set<String> UNDODGEABLE_DAMAGE_TYPES = new HashSet<>(Arrays.asList(
        // Environmental / forced damage
        "lava",              // Walking into/touching lava
        "inWall",            // Suffocation
        "cactus",            // Contact damage
        "sweetBerryBush",    // Contact damage
        "starve",            // Hunger/starvation
        "anvil",             // Falling anvil
        "flyIntoWall",       // Elytra crash
        "fall",              // Fall damage
        "fallingBlock",      // Falling block
        "outOfWorld",        // Void
        "wither",            // Wither effect
        "magic",             // Magic damage

        // Fire/explosions
        "inFire",            // Walking through fire
        "onFire",            // Burning effect
        "lightningBolt",     // Lightning strike
        "explosion",         // TNT/creeper explosions
        "explosion.player",  // Player explosions
        "hotFloor",          // Magma block standing
        "cramming",          // Entity cramming
        "dragonBreath",      // Dragon breath
        "fireworks",         // Firework explosion
        "dryout",            // Drying out on land

        // Generic
        "generic",           // Generic damage - unknown source
        "drown"             // Drowning
    ));

    // UUIDs of players currently using Intent Sense Haki (client-side tracking)
    @OnlyIn(Dist.CLIENT)
    private static Set<UUID> CLIENT_DODGE_STANCES;

    // Keybinding for Intent Sense dodge (CLIENT SIDE ONLY)
    @OnlyIn(Dist.CLIENT)
    private static KeyBinding DODGE_KEY;

    @OnlyIn(Dist.CLIENT)
    public static void registerKeyBindings() {
        // Default to G for dodge.
        DODGE_KEY = new KeyBinding(
                "key.zitoenpiece.intent_sense_dodge",
                InputMappings.Type.KEYSYM,
                org.lwjgl.glfw.GLFW.GLFW_KEY_G,
                "key.categories.zitoenpiece"
        );
        ClientRegistry.registerKeyBinding(DODGE_KEY);

        // The set is created at key registration. startClientDodgeStance also creates it lazily,
        // and every other reader checks for null.
        CLIENT_DODGE_STANCES = new HashSet<>();
    }

    /**
     * Marks a player's stance as active for visuals (CLIENT SIDE)
     */
    @OnlyIn(Dist.CLIENT)
    public static void startClientDodgeStance(UUID playerId) {
        // A stance packet can arrive before registerKeyBindings has run, so the set is created on
        // demand.
        if( CLIENT_DODGE_STANCES == null ) {
            CLIENT_DODGE_STANCES = new HashSet<>();
        }
        CLIENT_DODGE_STANCES.add(playerId);
    }

    /**
     * Called when stance ends or is cancelled (CLIENT SIDE)
     */
    @OnlyIn(Dist.CLIENT)
    public static void stopClientDodgeStance(UUID playerId) {
        if( CLIENT_DODGE_STANCES != null ) {
            CLIENT_DODGE_STANCES.remove(playerId);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout cleanup needs the player's UUID, so an event without a player is skipped.
        if( event.getPlayer() == null ) {
            return;
        }

        onPlayerLogout(event.getPlayer());
    }

    @OnlyIn(Dist.CLIENT)
    public static boolean isClientDodgeStanceActive(UUID playerId) {
        return CLIENT_DODGE_STANCES != null && CLIENT_DODGE_STANCES.contains(playerId);
    }

    /**
     * Starts the dodge animation with a RANDOM direction (CLIENT SIDE).
     * @param duration Duration in ticks for the animation
     */
    @OnlyIn(Dist.CLIENT)
    public static void triggerClientDodgeAnimation(UUID playerId, int duration) {
        net.Jalverix.zitoenpiece.animations.DodgeAnimationState.startRandomDodge(playerId, duration);
    }

    /**
     * Starts the dodge animation with a SPECIFIC direction (CLIENT SIDE).
     * @param duration Duration in ticks for the animation
     * @param direction DodgeSide ordinal
     */
    @OnlyIn(Dist.CLIENT)
    public static void triggerClientDodgeAnimation(UUID playerId, int duration, int direction) {
        // valueOf throws IllegalArgumentException unless DodgeDirection has a constant with
        // exactly the same name as this DodgeSide.
        DodgeSide side = DodgeSide.fromOrdinal(direction);
        net.Jalverix.zitoenpiece.animations.DodgeAnimationState.startDodge(
                playerId,
                net.Jalverix.zitoenpiece.animations.DodgeAnimationState.DodgeDirection.valueOf(side.name()),
                duration
        );
    }

    /**
     * Starts the Intent Sense dodge stance for a player.
     * Server-side only; does nothing if a stance is already active.
     */
    public static void startDodgeStance(LivingEntity entity) {
        if( entity.field_70170_p.field_72995_K ) {
            return; // Server-side only
        }

        // Only players can hold a dodge stance
        if( !(entity instanceof PlayerEntity) ) {
            return;
        }

        // Don't allow multiple stances active
        if( isDodgeStanceActive(entity) ) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        UUID uuid = player.func_110124_au();
        int dodgeWindow = getScaledDodgeWindow(entity);

        // The stance becomes active as soon as it is stored. An attack processed later in the same
        // tick is already dodged.
        DODGE_STANCE_TICKS.put(uuid, dodgeWindow);

        // Play activation sound
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                (SoundEvent) ModSounds.KENBUNSHOKU_HAKI_ON_SFX.get(),
                SoundCategory.PLAYERS, 2.0F, 1.0F);

        if( player instanceof ServerPlayerEntity ) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            // Sync to all clients so they render particles
            IntentSenseStatePacket packet = new IntentSenseStatePacket(uuid, true);
            // Every client needs the stance state to draw particles around this player, not only
            // the player who opened the stance.
            ModNetwork.sendToAllClients(packet, serverPlayer);
        }
    }

    /**
     * Checks if dodge stance is active for an entity.
     */
    public static boolean isDodgeStanceActive(LivingEntity entity) {
        if( !(entity instanceof PlayerEntity) ) {
            return false;
        }
        // Entries are removed when they reach 0. The > 0 test only guards against an entry stored
        // as zero or less.
        Integer remaining = DODGE_STANCE_TICKS.get(entity.func_110124_au());
        return remaining != null && remaining > 0;
    }

    /**
     * Called when a player's stance expires without a dodge.
     * Removes the active stance, notifies clients, and applies the missed-dodge
     * cooldown.
     */
    private static void onDodgeFailed(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        DODGE_STANCE_TICKS.remove(uuid);

        IntentSenseStatePacket packet = new IntentSenseStatePacket(uuid, false);
        ModNetwork.sendToAllClients(packet, player);

        // Apply missed-dodge cooldown, scaled by Haki tiers.
        IAbilityData data = AbilityDataCapability.get(player);
        if( data != null ) {
            // If the capability or the passive ability is missing, the stance still ends but no
            // missed-dodge cooldown is applied.
            IAbility ability = data.getPassiveAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
            if( ability != null ) {
                final int cooldown = getScaledMissedCooldown(player);
                ability.getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cd -> cd.startCooldown(player, cooldown));
            }
        }

        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                (SoundEvent) ModSounds.KENBUNSHOKU_HAKI_OFF.get(),
                SoundCategory.PLAYERS, 2.0F, 1.0F);
    }

    /**
     * Called when a successful dodge occurs, without attacker information.
     *
     * @param entity The player who dodged
     * @param isAutoDodge Whether this was a passive auto-dodge
     */
    public static void onSuccessfulDodge(LivingEntity entity, boolean isAutoDodge) {
        onSuccessfulDodge(entity, isAutoDodge, null);
    }

    /**
     * Called when a successful dodge occurs.
     * Applies invulnerability, clears the cooldown, syncs to clients with a dodge animation
     * whose side is chosen away from the attacker.
     * Uses scaled values based on player's Haki tiers.
     *
     * @param entity The player who dodged
     * @param isAutoDodge Whether this was a passive auto-dodge
     * @param attacker The entity that attacked (for direction calculation), or null for default
     */
    public static void onSuccessfulDodge(LivingEntity entity, boolean isAutoDodge, LivingEntity attacker) {
        if( entity.field_70170_p.field_72995_K ) {
            return; // Server-side only
        }

        if( !(entity instanceof PlayerEntity) ) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        UUID uuid = player.func_110124_au();

        // Remove stance
        DODGE_STANCE_TICKS.remove(uuid);

        // Notify clients
        if( player instanceof ServerPlayerEntity ) {
            IntentSenseStatePacket packet = new IntentSenseStatePacket(uuid, false);
            ModNetwork.sendToAllClients(packet, player);
        }

        // Apply invulnerability (scaled by tier)
        int invulnTicks = getScaledInvulnerabilityTicks(entity);
        // put replaces any invulnerability time still remaining instead of adding to it.
        INVULNERABILITY_TICKS.put(uuid, invulnTicks);

        // Play success sound
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                (SoundEvent) ModSounds.FUTURE_SIGHT_HIT.get(),
                SoundCategory.PLAYERS, 2.0F, 0.75F + player.func_70681_au().nextFloat() / 2F);

        // Trigger dodge animation on clients, dodging away from the attacker
        if( player instanceof ServerPlayerEntity ) {
            DodgeSide side = DodgeSide.awayFrom(player, attacker);
            // The animation length equals the invulnerability ticks, so the animation plays for
            // the protected window.
            TriggerDodgeAnimationPacket animPacket = new TriggerDodgeAnimationPacket(uuid, invulnTicks, side);
            ModNetwork.sendToAllClients(animPacket, player);
        }

        // Track dodge for progression (only for actual Intent Sense dodges, not auto-dodges)
        if( !isAutoDodge ) {
            AbilityProgressionTracker.onIntentSenseDodge(player);
            // Track for training progression
            if( player instanceof ServerPlayerEntity ) {
                net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler.onIntentDodge((ServerPlayerEntity) player);
            }
        }

        // Clear any running cooldown on a successful dodge
        IAbilityData data = AbilityDataCapability.get(player);
        if( data != null ) {
            IAbility ability = data.getPassiveAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
            if( ability != null ) {
                // A successful dodge clears the running cooldown, so the player can open a new
                // stance right away.
                ability.getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cd -> cd.stopCooldown(player));
            }
        }
    }

    /**
     * Checks if a damage source can potentially be dodged with Intent Sense.
     *
     * CAN be dodged:
     * - Attacks and projectiles that have an attacker or direct source entity
     *
     * CANNOT be dodged:
     * - Damage that ignores creative invulnerability, absolute, explosion, fire or magic damage
     * - Listed environmental damage types (lava, fall damage, wither, ...)
     * - Unavoidable, internal or listed special mod damage
     * - Thorns damage
     * - Damage without any entity involved
     *
     * @param source The damage source
     * @return true if this attack COULD be dodged with Intent Sense
     */
    public static boolean canDodgeDamageSource(DamageSource source) {
        if( source == null ) {
            return false;
        }

        // Damage that can harm creative players cannot be dodged
        if( source.func_76357_e() ) {  // canHarmInCreative()
            return false;
        }

        // Absolute damage cannot be dodged
        if( source.func_151517_h() ) {  // isDamageAbsolute()
            return false;
        }

        // Explosions cannot be dodged
        if( source.func_94541_c() ) {  // isExplosion()
            return false;
        }

        // Fire damage cannot be dodged
        if( source.func_76347_k() ) {  // isFireDamage()
            return false;
        }

        // Magic damage cannot be dodged
        if( source.func_82725_o() ) {  // isMagicDamage()
            return false;
        }

        // Check for specific undodgeable damage type names
        String msgId = source.func_76355_l();  // getDamageType()
        // This set only holds names; a source with a null name goes on to the remaining checks.
        if( msgId != null && UNDODGEABLE_DAMAGE_TYPES.contains(msgId) ) {
            return false;
        }

        // ModDamageSource has additional flags for unavoidable, internal, and specific types
        if( source instanceof ModDamageSource ) {
            ModDamageSource modSource = (ModDamageSource) source;

            // Unavoidable attacks cannot be dodged
            if( modSource.isUnavoidable() ) {
                return false;
            }

            // Internal damage cannot be dodged
            if( modSource.isInternal() ) {
                return false;
            }

            // Specific ability damage types that cannot be dodged
            String modMsgId = modSource.func_76355_l();  // getDamageType()
            // These names are checked only when the source is a ModDamageSource. A plain
            // DamageSource with the same name is not rejected here.
            if( modMsgId.equals("devils_curse") ||
                modMsgId.equals("soulbound_damage") ||
                modMsgId.equals("poison") ||
                modMsgId.equals("too_much_gravity") ||
                modMsgId.equals("sun_incineration") ||
                modMsgId.equals("stored_damage") ||
                modMsgId.equals("special") ) {
                return false;
            }
        }

        // Thorns damage cannot be dodged
        if( source instanceof EntityDamageSource ) {
            EntityDamageSource entitySource = (EntityDamageSource) source;
            if( entitySource.func_180139_w() ) { // isThornsDamage()
                return false;
            }
        }

        // If there's no entity involved, it's likely environmental - cannot dodge
        return source.func_76346_g() != null || source.func_76364_f() != null;
    }

    /**
     * Gets the dodge window ticks scaled by Haki tiers.
     */
    public static int getScaledDodgeWindow(LivingEntity entity) {
        int baseWindow = HakiSubStatsHelper.getDodgeWindow(entity);
        float tierMultiplier = HakiMasteryHelper.getIntentSenseDodgeWindowMultiplier(entity);

        // Emotion Sense multiplier for the Intent Sense dodge window
        float emotionBonus = HakiMasteryHelper.getEmotionSenseIntentDodgeWindowBonus(entity);

        // The window is in server ticks and truncated toward zero, with a floor of 5. For example,
        // base 20, tier 1.5 and emotion 1.2 give 36. Base 10, tier 0.3 and emotion 1.0 give 3,
        // which is raised to 5.
        return Math.max(5, (int)(baseWindow * tierMultiplier * emotionBonus));
    }

    /**
     * Gets the invulnerability ticks scaled by Haki tiers.
     * Ensures a minimum of 10 ticks (0.5 seconds).
     */
    public static int getScaledInvulnerabilityTicks(LivingEntity entity) {
        // The result is truncated and never below 10 ticks. For example, base 15 × 1.5 gives 22,
        // and base 15 × 0.5 gives 7, which is raised to 10.
        int baseTicks = HakiSubStatsHelper.getDodgeInvulnerabilityTicks(entity);
        float tierMultiplier = HakiMasteryHelper.getIntentSenseInvulnMultiplier(entity);

        // Ensure minimum 10 ticks invulnerability (0.5 seconds) at all times
        return Math.max(10, (int)(baseTicks * tierMultiplier));
    }

    /**
     * Gets the missed dodge cooldown ticks scaled by Haki tiers.
     * Has a minimum of 20 ticks (1 second).
     */
    public static int getScaledMissedCooldown(LivingEntity entity) {
        int baseCooldown = HakiSubStatsHelper.getDodgeMissedCooldown(entity);
        float tierMultiplier = HakiMasteryHelper.getIntentSenseCooldownMultiplier(entity);
        // For example, base 60 × 0.5 gives 30, and base 30 × 0.5 gives 15, which is raised to the
        // 20-tick floor.
        return Math.max(20, (int)(baseCooldown * tierMultiplier));  // Min 1 second cooldown
    }

    /**
     * Checks if a player can use auto-dodge.
     * Requires auto-dodge mastery and not in combat.
     */
    public static boolean canAutoDodge(LivingEntity entity) {
        if( !(entity instanceof PlayerEntity) ) {
            return false;
        }

        PlayerEntity player = (PlayerEntity) entity;

        // Need auto-dodge mastery
        if( !HakiMasteryHelper.hasAutoDodge(entity) ) {
            return false;
        }

        // Must NOT be in combat
        if( WyHelper.isInCombat(player) ) {
            return false;
        }

        // Check if already used auto-dodge this combat cycle
        return !AUTO_DODGE_USED.contains(player.func_110124_au());
    }

    /**
     * Marks that a player has used their auto-dodge.
     */
    public static void markAutoDodgeUsed(LivingEntity entity) {
        if( entity instanceof PlayerEntity ) {
            AUTO_DODGE_USED.add(entity.func_110124_au());
        }
    }

    /**
     * Resets auto-dodge for a player (when they leave combat).
     */
    public static void resetAutoDodge(LivingEntity entity) {
        if( entity instanceof PlayerEntity ) {
            AUTO_DODGE_USED.remove(entity.func_110124_au());
        }
    }

    /**
     * Handles attacks on players with active dodge mechanics.
     * - If invulnerable: cancel the attack entirely
     * - If stance active + can dodge: success -> invulnerability
     * - If stance expired/not active + can dodge + auto-dodge available: auto-dodge
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        if( event.getEntity().field_70170_p.field_72995_K ) {
            return; // Server-side only
        }

        LivingEntity target = event.getEntityLiving();

        if( !(target instanceof PlayerEntity) ) {
            return; // Only handle player damage
        }

        PlayerEntity player = (PlayerEntity) target;
        DamageSource source = event.getSource();

        // Check if this damage can be dodged
        if( !canDodgeDamageSource(source) ) {
            return; // Can't dodge this type - let it through
        }

        // Check if player is currently invulnerable (after successful dodge)
        Integer invulnRemaining = INVULNERABILITY_TICKS.get(player.func_110124_au());
        // The invulnerability check comes after canDodgeDamageSource. Lava, fall, magic and other
        // undodgeable damage still hurts during invulnerability; only dodgeable hits are
        // cancelled.
        if( invulnRemaining != null && invulnRemaining > 0 ) {
            // Still invulnerable - cancel the attack
            event.setCanceled(true);
            return;
        }

        // Check if player has active dodge stance
        if( isDodgeStanceActive(player) ) {
            // Cancel the attack
            event.setCanceled(true);
            // Remove stance, grant invulnerability, sync to clients - pass attacker for animation direction
            onSuccessfulDodge(player, false, resolveAttacker(source));
            return;
        }

        // Check for auto-dodge (mastery, outside combat)
        if( canAutoDodge(player) ) {
            // Auto-dodge! Cancel the attack without consuming stance - pass attacker for animation direction
            event.setCanceled(true);
            // The flag is set before onSuccessfulDodge. The player stays unable to auto-dodge
            // until onPlayerTick sees them move from in combat to out of combat.
            markAutoDodgeUsed(player);
            // Passing true keeps auto-dodges out of the progression and training tracking. The
            // cooldown is still cleared and invulnerability is still granted.
            onSuccessfulDodge(player, true, resolveAttacker(source));  // isAutoDodge = true
        }
    }

    private static LivingEntity resolveAttacker(DamageSource source) {
        if( source == null ) {
            return null;
        }

        // The true source wins over the direct one. For a projectile, the dodge direction is taken
        // from its living shooter rather than the projectile itself.
        if( source.func_76346_g() instanceof LivingEntity ) {
            return (LivingEntity) source.func_76346_g();
        }

        if( source.func_76364_f() instanceof LivingEntity ) {
            return (LivingEntity) source.func_76364_f();
        }

        // This returns null when neither entity is a LivingEntity, for example an arrow fired by a
        // dispenser.
        return null;
    }

    /**
     * Server tick handler - decrement all timers.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Timers count down only in the END phase, so each map loses exactly one tick per server
        // tick.
        if( event.phase != TickEvent.Phase.END ) {
            return;
        }

        // Process dodge stance timers
        Iterator<Map.Entry<UUID, Integer>> stanceIterator = DODGE_STANCE_TICKS.entrySet().iterator();
        while( stanceIterator.hasNext() ) {
            Map.Entry<UUID, Integer> entry = stanceIterator.next();
            int remaining = entry.getValue() - 1;

            if( remaining <= 0 ) {
                stanceIterator.remove();

                // Dodge failed - apply cooldown (for the failed attempt)
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if( server != null ) {
                    ServerPlayerEntity player = server.func_184103_al().func_177451_a(entry.getKey());
                    if( player != null ) {
                        onDodgeFailed(player);
                    }
                }
            } else {
                entry.setValue(remaining);
            }
        }

        // Process invulnerability timers
        Iterator<Map.Entry<UUID, Integer>> invulnIterator = INVULNERABILITY_TICKS.entrySet().iterator();
        while( invulnIterator.hasNext() ) {
            Map.Entry<UUID, Integer> entry = invulnIterator.next();
            int remaining = entry.getValue() - 1;

            // A stance stored as N stays active for N server ticks. For example, a window of 5
            // gives the values 4, 3, 2, 1 and is removed on the fifth tick, when remaining reaches
            // 0.
            if( remaining <= 0 ) {
                invulnIterator.remove();
            } else {
                // Removing the entry through the iterator before calling onDodgeFailed is
                // required. onDodgeFailed also removes this UUID from DODGE_STANCE_TICKS, which is
                // then a no-op. If the entry were still present, that removal would change the map
                // during iteration and throw ConcurrentModificationException.
                entry.setValue(remaining);
            }
        }
    }

    /**
     * Player tick handler - reset auto-dodge when leaving combat.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if( event.phase != TickEvent.Phase.END ) {
            return;
        }
        // WAS_IN_COMBAT and AUTO_DODGE_USED are server-side state, so the client copy of this tick
        // must not touch them.
        if( event.player.field_70170_p.field_72995_K ) {
            return; // Server-side only
        }

        PlayerEntity player = event.player;
        UUID uuid = player.func_110124_au();

        boolean currentlyInCombat = WyHelper.isInCombat(player);
        boolean wasInCombat = WAS_IN_COMBAT.contains(uuid);

        // Auto-dodge resets only on the transition out of combat. Simply being out of combat does
        // not reset it.
        if( wasInCombat && !currentlyInCombat ) {
            // Just left combat - reset auto-dodge
            WAS_IN_COMBAT.remove(uuid);
            resetAutoDodge(player);
        } else if( currentlyInCombat && !wasInCombat ) {
            // Just entered combat
            WAS_IN_COMBAT.add(uuid);
        }
    }

    /**
     * CLIENT SIDE: Handle keybind and animation ticking.
     * Also spawns particles for players with active Intent Sense stance.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if( event.phase != TickEvent.Phase.START ) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        // Both are null on the title screen and while a world loads. Nothing below can run without
        // them.
        if( mc.field_71439_g == null || mc.field_71441_e == null ) {
            return;
        }

        // CLIENT SIDE: Tick dodge animations
        net.Jalverix.zitoenpiece.animations.DodgeAnimationState.tickAll();

        // CLIENT SIDE: Spawn particles for players with active Intent Sense
        if( CLIENT_DODGE_STANCES != null && !CLIENT_DODGE_STANCES.isEmpty() ) {
            for( UUID playerId : CLIENT_DODGE_STANCES ) {
                PlayerEntity player = mc.field_71441_e.func_217371_b(playerId);  // getPlayerByUuid
                if( player != null ) {
                    IntentSenseParticleEffect.spawnParticles(player);
                }
            }
        }

        // CLIENT SIDE: Handle dodge keybind
        if( DODGE_KEY != null && DODGE_KEY.func_151468_f() ) {
            // Look up the Intent Sense ability
            IAbilityData data = AbilityDataCapability.get(mc.field_71439_g);
            if( data != null ) {
                IAbility ability = data.getPassiveAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
                if( ability != null ) {
                    // Check cooldown
                    boolean onCooldown = ability.getComponent(ModAbilityKeys.COOLDOWN)
                        .map(cd -> cd.isOnCooldown())
                        .orElse(false);

                    // This check only decides whether the packet is sent. The server still decides
                    // whether the stance starts.
                    if( !onCooldown ) {
                        // Just send packet to server - let server handle all state/XP
                        ModNetwork.sendToServer(new StartIntentSenseDodgePacket());
                    }
                }
            }
        }
    }

    /**
     * CLIENT SIDE: Clear dodge animations on world unload.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // This clears animation and stance state when leaving a client world, so stances from the
        // last world are not drawn in the next one.
        if( event.getWorld().func_201670_d() ) {  // isClientSide
            net.Jalverix.zitoenpiece.animations.DodgeAnimationState.clearAll();
            if( CLIENT_DODGE_STANCES != null ) {
                CLIENT_DODGE_STANCES.clear();
            }
        }
    }

    /**
     * Cleanup on player logout.
     */
    public static void onPlayerLogout(PlayerEntity player) {
        // All four collections are cleared so a reconnecting player starts with no stance, no
        // invulnerability and auto-dodge available. With WAS_IN_COMBAT cleared, the first
        // in-combat tick after rejoining counts as entering combat.
        UUID uuid = player.func_110124_au();
        DODGE_STANCE_TICKS.remove(uuid);
        INVULNERABILITY_TICKS.remove(uuid);
        AUTO_DODGE_USED.remove(uuid);
        WAS_IN_COMBAT.remove(uuid);

        EmotionSenseAggroHandler.onPlayerLogout(uuid);
    }
}
