package net.Jalverix.zitoenpiece.events.combat;

import net.Jalverix.zitoenpiece.data.combat.PlayerCombatState;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.combat.SPlayerCombatPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Tags PvP participants, runs the server-side combat-logging death, and keeps all
 * clients in sync so the shared HUD works for viewers who were never hit themselves.
 *
 * <p>Mechanic:
 * <ul>
 *   <li>When one player attacks another, both are tagged via
 *       {@link PlayerCombatState}.</li>
 *   <li>Every 20 ticks each player's combat flag is broadcast to themselves
 *       and to everyone tracking their body, so clients can render the combat HUD.</li>
 *   <li>On disconnect during combat, we flip a pending-death flag and deal fatal damage.
 *       If the player died, the flag is cleared again; otherwise it is kept.</li>
 *   <li>On login, if a pending-death flag exists, it is consumed and fatal damage is
 *       re-applied so the combat-logger truly dies when they rejoin.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class PlayerCombatHandler {

    private PlayerCombatHandler() {
    }

    /**
     * LOWEST priority so a hurt that any other listener cancelled tags nobody.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity victim = (ServerPlayerEntity) event.getEntityLiving();
        PlayerEntity attacker = PlayerCombatState.resolvePlayerAttacker(event.getSource());
        if (attacker == null) {
            return;
        }
        // Self-damage never starts combat.
        if (attacker == victim) {
            return;
        }

        // Read before tagging, so the warning appears only on entering combat, not on every hit.
        boolean wasInCombat = PlayerCombatState.isInPlayerCombat(victim);
        PlayerCombatState.tag(victim);
        PlayerCombatState.tag(attacker);
        sync(victim, true);
        // Only a server player can be the target of a sync packet.
        if (attacker instanceof ServerPlayerEntity) {
            sync((ServerPlayerEntity) attacker, true);
        }

        if (!wasInCombat) {
            victim.func_146105_b(new StringTextComponent(
                    TextFormatting.LIGHT_PURPLE + "In combat, logging will kill you"), true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }
        if (!(event.player instanceof ServerPlayerEntity)) {
            return;
        }
        // Every 20th tick both true and false flags are sent, so clients also learn when combat
        // has ended.
        if (event.player.field_70173_aa % 20 != 0) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        sync(player, PlayerCombatState.isInPlayerCombat(player));
    }

    /** Broadcasts the flag to the player themself plus nearby trackers. */
    private static void sync(ServerPlayerEntity player, boolean inCombat) {
        ModNetwork.CHANNEL.send(net.minecraftforge.fml.network.PacketDistributor.TRACKING_ENTITY_AND_SELF
                        .with(() -> player),
                new SPlayerCombatPacket(player.func_110124_au(), inCombat));
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (!PlayerCombatState.isInPlayerCombat(player)) {
            return;
        }
        // Set before the damage so the flag survives if the kill fails. It is cleared only once
        // death is confirmed below.
        PlayerCombatState.setPendingDeath(player, true);
        PlayerCombatState.clear(player);
        // Float.MAX_VALUE damage is dealt; the check below decides whether it actually killed.
        player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
        if (player.func_233643_dh_() || player.func_110143_aJ() <= 0) {
            PlayerCombatState.setPendingDeath(player, false);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (!PlayerCombatState.hasPendingDeath(player)) {
            return;
        }
        // Consumed before the damage, so a rejoin applies the kill at most once even if it does
        // not land.
        PlayerCombatState.setPendingDeath(player, false);
        player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
        player.func_146105_b(new StringTextComponent(
                TextFormatting.RED + "You logged out while in combat."), false);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        PlayerEntity original = event.getOriginal();
        PlayerEntity clone = event.getPlayer();
        if (original == null || clone == null) {
            return;
        }
        // Every clone, after death or not, starts with no combat tag and no pending death.
        PlayerCombatState.clear(clone);
        PlayerCombatState.setPendingDeath(clone, false);
    }
}
