package net.Jalverix.zitoenpiece.events.hakuba;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability;
import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaHelper;
import net.Jalverix.zitoenpiece.data.entity.hakuba.IHakubaData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakuba.SHakubaStatePacket;
import net.minecraft.command.arguments.EntityAnchorArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Drives the Hakuba state each tick for every player that has it active.
 *
 * <p>All "physical effects" (attack multiplier, extra hunger drain, speed boost, etc.)
 * are implemented here by manipulating vanilla state per tick — no
 * {@link net.minecraft.potion.Effect} subclasses required.</p>
 *
 * <h3>Mechanics</h3>
 * <ul>
 *   <li><b>Battle AI:</b> moves toward & attacks the nearest living entity within 32 blocks
 *       via {@code AbilityHelper.setDeltaMovement} on the server.</li>
 *   <li><b>Damage multiplier:</b> outgoing damage is multiplied by 1.2 in
 *       {@link #onLivingHurt}.</li>
 *   <li><b>Healing block:</b> all healing of the player is cancelled in
 *       {@link #onLivingHeal}.</li>
 *   <li><b>Hunger drain:</b> 0.05 exhaustion is added each tick. When the food
 *       level reaches zero, the player falls asleep.</li>
 *   <li><b>Faster walk speed:</b> a {@link AttributeModifier} on
 *       {@link Attributes#field_233821_d_} is added while active and removed when
 *       it ends. Survives logout/login by being recreated in the tick.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakubaController
{
    /**
     * Presence checks and removal look the modifier up by this fixed UUID, so it must match the
     * one that was added.
     */
    private static final UUID HAKUBA_SPEED_UUID =
            UUID.fromString("4a8f1c0d-2001-4001-9001-000000000001");
    private static final String HAKUBA_SPEED_MOD_NAME = "Hakuba Speed Boost";

    /* ================================================================
       Tick
       ================================================================ */

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Runs once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        PlayerEntity player = event.player;
        // Client copies are skipped; effects and AI run only on the logical server.
        if (player.field_70170_p.field_72995_K) return;

        IHakubaData cap = HakubaCapability.get(player);
        if (cap == null) return;

        boolean active = cap.isActive();
        if (active)
        {
            // Checked every active tick, so a modifier missing after login is recreated. The
            // presence check makes repeat calls no-ops.
            ensureSpeedBoostApplied(player);
            cap.tickActive();

            // Extra exhaustion each tick while active.
            player.func_71020_j(0.05F);

            // Once the food level hits zero the player falls asleep.
            if (player.func_71024_bL().func_75116_a() <= 0)
            {
                HakubaHelper.sleep(player, HakubaHelper.SleepReason.HUNGER_DEPLETED);
                // Returning here skips the AI for the tick in which the player is put to sleep.
                return;
            }

            runAI(player);
        }
        else
        {
            // Runs every inactive tick, so the boost is removed however Hakuba ended.
            ensureSpeedBoostRemoved(player);
        }
    }

    private static void ensureSpeedBoostApplied(PlayerEntity player)
    {
        ModifiableAttributeInstance attr = player.func_110148_a(Attributes.field_233821_d_);
        if (attr == null) return;
        // Guards against adding a second modifier with the same UUID.
        if (attr.func_111127_a(HAKUBA_SPEED_UUID) != null) return;
        // +30% movespeed (0.1 base becomes ~0.13).
        attr.func_233769_c_(new AttributeModifier(HAKUBA_SPEED_UUID,
                HAKUBA_SPEED_MOD_NAME, 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void ensureSpeedBoostRemoved(PlayerEntity player)
    {
        ModifiableAttributeInstance attr = player.func_110148_a(Attributes.field_233821_d_);
        if (attr == null) return;
        if (attr.func_111127_a(HAKUBA_SPEED_UUID) == null) return;
        attr.func_188479_b(HAKUBA_SPEED_UUID);
    }

    /* ================================================================
       Battle AI
       ================================================================ */

    /**
     * Simple chase + attack AI. Each tick the player:
     * <ol>
     *   <li>Finds the nearest living entity within 32 blocks.</li>
     *   <li>Rotates their look toward it.</li>
     *   <li>Sets their horizontal delta movement toward it at a fixed speed so vanilla
     *       handles the actual physics & collision server-side.</li>
     *   <li>If within 3 blocks and their attack cooldown is ready, attacks it.</li>
     * </ol>
     */
    private static void runAI(PlayerEntity player)
    {
        // With no target in range, there is no movement or attack this tick, and the player keeps
        // its own motion.
        LivingEntity target = findNearestTarget(player);
        if (target == null) return;

        // Face the target.
        player.func_200602_a(
                EntityAnchorArgument.Type.EYES,
                target.func_174824_e(1.0F));

        // Move toward it.
        Vector3d toTarget = target.func_213303_ch().func_178788_d(player.func_213303_ch());
        // A near-zero offset is not normalised. Returning here also skips the attack for this
        // tick.
        if (toTarget.func_189985_c() < 1e-4) return;
        Vector3d direction = toTarget.func_72432_b();
        double maxSpeed = 0.3;
        // Only x and z are replaced; the current vertical motion is kept. The direction is
        // normalised in 3D, so height lowers horizontal speed. Example: offset (3, 4, 0) gives
        // direction (0.6, 0.8, 0) and x motion 0.18.
        AbilityHelper.setDeltaMovement(player,
                direction.field_72450_a * maxSpeed,
                player.func_213322_ci().field_72448_b,
                direction.field_72449_c * maxSpeed);

        // Melee attack if close enough and off cooldown.
        double distSqr = player.func_70068_e(target);
        // Compares squared distances, so the 3-block reach becomes 9.
        double rangeSqr = 3.0 * 3.0;
        // Attacks only once the cooldown value has reached 1.0.
        if (distSqr <= rangeSqr && player.func_184825_o(0.0F) >= 1.0F)
        {
            player.func_71059_n(target);
        }
    }

    private static LivingEntity findNearestTarget(PlayerEntity player)
    {
        // The search area is a box grown 32 blocks each way. Candidates near its corners can be
        // farther than 32 blocks in a straight line.
        AxisAlignedBB box =
                player.func_174813_aQ().func_186662_g(32.0);
        // Excludes the player itself and anything failing the listed checks. Other players stay
        // eligible unless the last check rules them out.
        List<LivingEntity> candidates =
                player.field_70170_p.func_175647_a(LivingEntity.class, box,
                        candidate -> candidate != player &&
                                candidate != player.func_184187_bx() &&
                                candidate.func_70089_S() &&
                                !candidate.func_175149_v() &&
                                !(candidate instanceof PlayerEntity && ((PlayerEntity) candidate).func_184812_l_()));
        LivingEntity nearest = null;
        // Starting at MAX_VALUE lets the first candidate win. An empty list returns null, and on
        // ties the earlier entity is kept.
        double nearestDistSqr = Double.MAX_VALUE;
        for (LivingEntity entity : candidates)
        {
            double d = player.func_70068_e(entity);
            if (d < nearestDistSqr)
            {
                nearestDistSqr = d;
                nearest = entity;
            }
        }
        return nearest;
    }

    /* ================================================================
       Damage multiplier
       ================================================================ */

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event)
    {
        // Only hits whose source entity is a player in Hakuba are raised by 20%, e.g. 5 damage
        // becomes 6.
        Entity attacker = event.getSource().func_76346_g();
        if (!(attacker instanceof PlayerEntity)) return;

        if (!HakubaCapability.isActive((PlayerEntity) attacker)) return;
        event.setAmount(event.getAmount() * 1.2F);
    }

    /* ================================================================
       Block healing
       ================================================================ */

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event)
    {
        // Cancels every heal of a player in Hakuba, whatever its source.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        if (HakubaCapability.isActive(event.getEntityLiving()))
        {
            event.setCanceled(true);
        }
    }

    /* ================================================================
       Server-side death trigger
       ================================================================ */

    /**
     * If the player dies while in Hakuba, put them to sleep.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event)
    {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        // The death event itself is not cancelled here.
        if (HakubaCapability.isActive(player))
        {
            HakubaHelper.sleep(player,
                    HakubaHelper.SleepReason.DEATH);
        }
    }

    /* ================================================================
       Logout / login cleanup
       ================================================================ */

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event)
    {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;
        // Ending Hakuba on logout means a returning player starts awake; onLoggedIn handles data
        // still marked active.
        if (HakubaCapability.isActive(player))
        {
            HakubaHelper.finish(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;
        // Should not happen (we end on logout), but if data is still active for
        // any reason, snap the player back to awake.
        if (HakubaCapability.isActive(player))
        {
            HakubaHelper.finish(player);
        }
    }

    /* ================================================================
       Broadcast state when a client starts tracking an Hakuba player
       ================================================================ */

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event)
    {
        Entity target = event.getTarget();
        if (!(target instanceof PlayerEntity)) return;
        PlayerEntity targetPlayer = (PlayerEntity) target;
        if (!HakubaCapability.isActive(targetPlayer)) return;
        // Packets can only go to server-side players; any other tracker instance is ignored.
        if (!(event.getPlayer() instanceof ServerPlayerEntity))
        {
            return;
        }
        ServerPlayerEntity tracker = (ServerPlayerEntity) event.getPlayer();

        // Only the active state is sent. For inactive players nothing is sent, which matches the
        // empty client-side set.
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> tracker),
                new SHakubaStatePacket(
                        targetPlayer.func_110124_au(), true));
    }
}
