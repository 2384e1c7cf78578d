package net.Jalverix.zitoenpiece.davyback;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.davyback.games.IDavyBackGame;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.entity.projectile.SnowballEntity;
import net.minecraft.item.BucketItem;
import net.minecraft.item.EnderPearlItem;
import net.minecraft.item.FlintAndSteelItem;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side event handler for Davy Back Fight restrictions.
 * Prevents going rogue, changing crews during the event, etc.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DavyBackEventHandler {

    /**
     * Static and only touched from the server tick handler. It counts every tick, whether or not a
     * fight is active.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire in both a START and an END phase. Handling only END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        // The manager ticks only during a fight. The timeout check below runs whether or not a
        // fight is active.
        if (manager.isActive()) {
            manager.tick();
        }

        // Check challenge timeouts every second
        tickCounter++;
        if (tickCounter >= 20) {
            // Resetting to 0 keeps the counter between 0 and 20. At the normal 20 ticks per
            // second, that is one check per second.
            tickCounter = 0;
            manager.checkChallengeTimeout();
        }
    }

    /**
     * Prevent Davy Back members from using /gorogue, /crew leave or changing factions.
     */
    @SubscribeEvent
    public static void onCommandExecute(CommandEvent event) {
        // The raw input may have a leading slash or not, so each check below accepts both forms.
        // Only the prefix is matched, so any arguments after it make no difference.
        String command = event.getParseResults().getReader().getString().trim();

        // Check for gorogue command
        boolean isGorogue = command.startsWith("gorogue") || command.startsWith("/gorogue");
        // Check for crew leave
        boolean isCrewLeave = command.startsWith("crew leave") || command.startsWith("/crew leave");
        // Check for change_character faction (changing factions)
        boolean isFactionChange = command.startsWith("change_character faction") || command.startsWith("/change_character faction");

        // Unrelated commands return here, before the command source is touched.
        if (!isGorogue && !isCrewLeave && !isFactionChange) return;

        // Any exception while resolving the player or querying the tracker lets the command run
        // uncancelled.
        try {
            ServerPlayerEntity player = event.getParseResults().getContext().getSource().func_197035_h();
            // Only tracked members who have not been accepted are blocked. An accepted member can
            // use these commands again.
            if (DavyBackMemberTracker.isDavyBackMember(player.func_110124_au())) {
                String reason;
                if (isGorogue) {
                    reason = "Davy Back Fight members cannot go rogue!";
                } else if (isFactionChange) {
                    reason = "Davy Back Fight members cannot change factions!";
                } else {
                    reason = "You were claimed in a Davy Back Fight. Only another Davy Back Fight can free you.";
                }
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + reason),
                        player.func_110124_au());
                // The message is sent first. Cancelling stops the command from running.
                event.setCanceled(true);
            }
        } catch (Exception e) {
            // Not a player, ignore
        }
    }

    /**
     * Prevent damage to Davy Back participants during active matches from non-participants.
     * Handle team damage prevention and restricted attack enforcement.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // This handler runs at HIGHEST priority, so a cancellation here happens before
        // normal-priority damage handlers run.
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;

        // Check if the entity taking damage is a Davy Back participant
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity target = (ServerPlayerEntity) event.getEntityLiving();

        // Damage to non-participants is never touched, even during a fight.
        if (!manager.isParticipant(target.func_110124_au())) return;

        // PHASE CHECK: Determine what's allowed based on current phase
        if (manager.getPhase() == DavyBackFightManager.Phase.GAME_ACTIVE) {
            // Only PvP damage is allowed during active matches
            
            // Check if target is an active fighter
            if (!manager.isActiveFighter(target.func_110124_au())) {
                // Target is not in the current match at all - block damage
                event.setCanceled(true);
                return;
            }
            
            // Check if the damage comes from a Davy Back fight (PvP) - allowed
            if (event.getSource().func_76346_g() instanceof ServerPlayerEntity) {
                ServerPlayerEntity attacker = (ServerPlayerEntity) event.getSource().func_76346_g();
                
                // Block if attacker is not an active fighter
                if (!manager.isActiveFighter(attacker.func_110124_au())) {
                    // An outsider's hit is cancelled before the team and game checks, so it never
                    // reaches onFighterHit.
                    event.setCanceled(true);
                    attacker.func_145747_a(new StringTextComponent(TextFormatting.RED + "You cannot interfere with the Davy Back Fight!"), attacker.func_110124_au());
                    return;
                }
                
                // Prevent team damage - don't damage your own teammates
                DavyBackParticipant attackerP = getParticipant(manager, attacker);
                DavyBackParticipant targetP = getParticipant(manager, target);
                if (attackerP != null && targetP != null) {
                    if (attackerP.getTeam() == targetP.getTeam()) {
                        // Same team - prevent damage
                        event.setCanceled(true);
                        return;
                    }
                }
                
                // Let the active game handle the hit
                IDavyBackGame game = manager.getActiveGame();
                if (game != null) {
                    // The game sees every cross-team hit between active fighters. Returning true
                    // cancels the damage.
                    if (game.onFighterHit(attacker.func_110124_au(), target.func_110124_au())) {
                        // Game consumed the hit - cancel the damage
                        event.setCanceled(true);
                        return;
                    }
                }
                
                // Check if abilities are allowed in this game
                DavyBackGameType gameType = manager.getCurrentGameType();
                // A null game type skips this restriction, so every damage type passes. Only BRAWL
                // and CAPTAIN_DUEL allow abilities.
                if (gameType != null && !gameType.areAbilitiesAllowed()) {
                    // Abilities are NOT allowed - only melee is allowed
                    // Check if this is a melee attack (generic, player or mob damage)
                    boolean isMelee = event.getSource() == DamageSource.field_76377_j ||
                                      event.getSource().func_76355_l().equals("player") || // Melee punches/attacks
                                      event.getSource().func_76355_l().equals("mob");    // Mob attacks (hand/sword)
                    
                    if (!isMelee) {
                        // Not a melee attack - likely an ability/magic - block it
                        event.setCanceled(true);
                        return;
                    }
                }
                
                // If all checks pass, allow the PvP damage
            } else {
                // No attacker player - could be environment, mob, fall, or other non-player damage
                // Block ALL non-player damage to prevent unknown bypasses
                event.setCanceled(true);
            }
        } else {
            // During WAITING phases - block ALL damage to participants
            event.setCanceled(true);
        }
    }

    /**
     * Handle player elimination when their HP reaches 0.
     * Prevent actual death and mark them as eliminated instead.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        // HIGHEST priority cancels the death before normal-priority death handlers run.
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;

        // Check if the entity dying is a Davy Back participant
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();

        // While a fight is active, participants never die, in any phase. Non-participants die
        // normally.
        if (!manager.isParticipant(player.func_110124_au())) return;

        // PREVENT ACTUAL DEATH - Allow revival
        event.setCanceled(true);

        // Set HP to 1 to prevent death
        player.func_70606_j(1.0f);

        // Mark player as eliminated but keep them alive
        manager.reportElimination(player.func_110124_au());

        // An elimination is reported in any phase of an active fight, not only during GAME_ACTIVE.
        player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "You have been eliminated from this round!"),
                player.func_110124_au());
    }

    /**
     * Notify the manager when a Davy Back participant disconnects.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        // Only participants of an active fight are reported to the manager.
        if (manager.isActive() && manager.isParticipant(player.func_110124_au())) {
            manager.onPlayerDisconnect(player.func_110124_au());
        }
    }

    /**
     * Forward snowball hits between players to the active game.
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent.Throwable event) {
        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;
        // Snowball hits are forwarded only during GAME_ACTIVE. The impact itself is never
        // cancelled.
        if (manager.getPhase() != DavyBackFightManager.Phase.GAME_ACTIVE) return;

        // Check if this is a Snowball
        if (!(event.getThrowable() instanceof SnowballEntity)) return;
        SnowballEntity snowball = (SnowballEntity) event.getThrowable();
        
        // Get the thrower
        Entity thrower = snowball.func_234616_v_();
        // Only hits between two players are forwarded. There is no participant check here, so the
        // game filters the players itself.
        if (!(thrower instanceof ServerPlayerEntity)) return;
        
        // Get what was hit
        RayTraceResult result = event.getRayTraceResult();
        if (!(result instanceof EntityRayTraceResult)) return;
        EntityRayTraceResult entityResult = (EntityRayTraceResult) result;
        Entity hit = entityResult.func_216348_a();
        
        // Check if hit target is a player
        if (!(hit instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity target = (ServerPlayerEntity) hit;
        ServerPlayerEntity thrower_player = (ServerPlayerEntity) thrower;
        
        // Handle the snowball hit in the active game
        IDavyBackGame game = manager.getActiveGame();
        if (game != null) {
            // The argument order is (target, thrower), the reverse of onFighterHit(attacker,
            // target).
            game.onSnowballHit(target.func_110124_au(), thrower_player.func_110124_au());
        }
    }

    /**
     * Prevent blocks from being placed by Davy Back participants.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities are ignored.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;
        // This applies in every phase of an active fight, and to fighters as well as waiting
        // participants.
        if (!manager.isParticipant(player.func_110124_au())) return;

        // Cancel any block placement by participants
        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "You can't place blocks during a Davy Back Fight!"),
                player.func_110124_au());
    }

    /**
     * Prevent blocks from being broken by Davy Back participants.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;
        // As with placing, breaking is blocked in every phase for all participants.
        if (!manager.isParticipant(player.func_110124_au())) return;

        // Cancel any block breaking by participants
        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "You can't break blocks during a Davy Back Fight!"),
                player.func_110124_au());
    }

    /**
     * Prevent Davy Back participants from using buckets, ender pearls, fire
     * and a few other items on blocks.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;
        if (!manager.isParticipant(player.func_110124_au())) return;

        // The check is on the held item. Buckets, pearls and flint and steel match by class,
        // including subclasses, while the three Items constants match only by identity.
        Item used = event.getItemStack().func_77973_b();
        if (used instanceof BucketItem ||
            used instanceof EnderPearlItem || // Prevent ender pearl abuse
            used instanceof FlintAndSteelItem || // Prevent fire
            used == Items.field_151059_bz ||
            used == Items.field_151129_at ||
            used == Items.field_151131_as) {
            
            // Blocked items
            event.setCanceled(true);
            return;
        }
    }

    /**
     * Prevent Davy Back participants who are not fighting in the current match
     * from picking up items during active games.
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        DavyBackFightManager manager = DavyBackFightManager.getInstance();
        if (!manager.isActive()) return;
        // Outside GAME_ACTIVE, pickups are not restricted.
        if (manager.getPhase() != DavyBackFightManager.Phase.GAME_ACTIVE) return; // Only during active games
        if (!manager.isParticipant(player.func_110124_au())) return;

        // Active fighters may pick up items
        if (manager.isActiveFighter(player.func_110124_au())) return;
        
        // Cancel the pickup for participants not in the current match
        event.setCanceled(true);
    }

    /**
     * Get a DavyBackParticipant by player UUID from the manager.
     */
    @Nullable
    private static DavyBackParticipant getParticipant(DavyBackFightManager manager, ServerPlayerEntity player) {
        // The result may be null. Callers compare teams only when both lookups are non-null.
        return manager.getParticipant(player.func_110124_au());
    }
}
