/*
 * Applies cursed blade effects from Forge combat events. onAttack stores each player's charge and
 * target, and the personality hit handlers consume that pair through getCharge, so a full-charge
 * check above 0.9 applies only to the matching victim. onHit runs at LOW priority for damage dealt
 * by a player holding a cursed blade in the main hand: it records combat time and damage, then
 * applies the personality's effect. onPlayerHurt handles damage taken, the Proud counter and
 * near-death. Two death listeners forward the holder's death and stamp kill time on the killer's
 * blade.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import net.Jalverix.zitoenpiece.blades.cursedblades.chaotic.ChaoticOutnumberedFuryPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.hungering.HungeringHakiDrainPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.proud.ProudBladeCounterAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.proud.ProudPrestigePassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticBloodlustPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticCrimsonAuraAbility;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

import java.util.Map;
import java.util.WeakHashMap;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeCombatHandler {

    /**
     * Weak keys let an unreferenced player object drop out without explicit cleanup; otherwise
     * entries leave only through getCharge.
     */
    private static final Map<PlayerEntity, Float> ATTACK_CHARGE = new WeakHashMap<>();
    /**
     * Paired with ATTACK_CHARGE: a stored charge is used only when the stored target is the same
     * object as the victim being hurt.
     */
    private static final Map<PlayerEntity, Entity> ATTACK_TARGET = new WeakHashMap<>();

    /**
     * Records the attack charge before the swing resets it.
     */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;
        ATTACK_CHARGE.put(player, player.func_184825_o(0.5f));
        // A later attack overwrites any unconsumed pair, so only the latest attack per player is
        // kept.
        ATTACK_TARGET.put(player, event.getTarget());
    }

    /**
     * Both entries are removed on every call, so a recorded charge serves at most one hit. With no
     * record, or a record for another entity, the live charge is read instead: a stored 1.0
     * against A followed by a hurt event on B returns the current value. CHAOTIC hits never call
     * this, so their pair lingers until the next attack.
     */
    private static float getCharge(PlayerEntity player, LivingEntity victim) {
        Float charge = ATTACK_CHARGE.remove(player);
        Entity target = ATTACK_TARGET.remove(player);
        if (charge != null && target == victim) return charge;
        return player.func_184825_o(0.5f);
    }

    /**
     * On outgoing hits: record combat time, track damage dealt, apply personality passives.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onHit(LivingHurtEvent event) {
        // LOW priority lets NORMAL listeners, including onPlayerHurt, change the amount first.
        // Damage that a Proud victim cut to 30% is what the attacker's blade records here.
        Entity source = event.getSource().func_76346_g();
        LivingEntity victim = event.getEntityLiving();

        if (!(source instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) source;

        ItemStack weapon = player.func_184614_ca();
        // Only the main-hand stack counts here, whereas the ability handler also searches the off
        // hand and inventory.
        if (!CursedBladeUtils.isCursed(weapon)) return;

        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            // A stack that passes isCursed but has a false capability flag still exits here.
            if (!data.isCursed()) return;
            data.setLastCombatTime(player.field_70170_p.func_82737_E());

            // Track damage dealt
            CursedBladeUtils.onDamageDealt(weapon, event.getAmount(), player);

            // Personality-specific passives
            switch (data.getPersonality()) {
                case SADISTIC:
                    handleSadisticHit(data, player, victim, weapon);
                    break;
                case PROUD:
                    // The multiplier uses the stacks from before handleProudHit may add one, so
                    // the hit that earns a stack does not benefit from it.
                    event.setAmount(event.getAmount() * ProudPrestigePassive.getDamageMultiplier(data.getPrestigeStacks()));
                    handleProudHit(data, player, victim);
                    break;
                case CHAOTIC:
                    // The CHAOTIC multiplier depends on the player, not on blade data, and this
                    // case reads no attack charge.
                    event.setAmount(event.getAmount() * ChaoticOutnumberedFuryPassive.getDamageMultiplier(player));
                    break;
                case HUNGERING:
                    handleHungeringHit(data, player, victim);
                    break;
            }
        });
    }

    /**
     * On incoming hits: track damage taken, apply Proud counter absorb.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Incoming hit — track damage taken ONLY for player entities
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        // Both LivingHurtEvent listeners see the same event. When one cursed-blade holder hits
        // another player, onHit handles the attacker's blade and this method the victim's.
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        ItemStack weapon = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return;

        // Track damage taken
        CursedBladeUtils.onDamageTaken(weapon, event.getAmount(), player);

        // Proud Counter: if Proud, try absorb
        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            // Damage taken was already recorded at the full amount, before any counter reduction.
            // Unlike onHit, this lambda does not check the capability's cursed flag.
            if (data.getPersonality() == ICursedBladeData.PersonalityType.PROUD) {
                Entity attacker = event.getSource().func_76346_g();
                if (attacker instanceof LivingEntity) {
                    // Find the Proud Blade Counter ability on this player
                    IAbilityData abilityData = AbilityDataCapability.get(player);
                    if (abilityData != null) {
                        // Only the first equipped ProudBladeCounterAbility is consulted, and the
                        // break ends the search whether or not tryCounter succeeds.
                        for (IAbility ability : abilityData.getEquippedAbilities()) {
                            if (ability instanceof ProudBladeCounterAbility) {
                                ProudBladeCounterAbility proudAbility = (ProudBladeCounterAbility) ability;
                                // On success the hit is cut to 30%, so 10 damage becomes 3.
                                if (proudAbility.tryCounter(player, (LivingEntity) attacker, event.getAmount())) {
                                    // Countered — reduce incoming damage
                                    event.setAmount(event.getAmount() * 0.3f); // 70% absorbed
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Near-death hit
        if (CursedBladeUtils.isNearDeath(player)) {
            // Runs after the counter, for any personality, even when the stack has no capability.
            CursedBladeUtils.onNearDeath(weapon, player);
        }
    }

    // ========== Per-Personality Hit Handlers ==========

    private static void handleSadisticHit(ICursedBladeData data, PlayerEntity player, LivingEntity victim, ItemStack weapon) {
        // The threshold is strict: a charge of 0.95 qualifies, but exactly 0.9 does not.
        if (getCharge(player, victim) > 0.9f) {
            // Full-charge hit — bleeds always under Crimson Aura, otherwise by chance
            int honor = SadisticBloodlustPassive.getHonor(player);
            boolean trusted = data.isTamed();
            // An active Crimson Aura makes the bleed certain; otherwise a random roll decides.
            if (SadisticCrimsonAuraAbility.isActiveOn(player)) {
                SadisticBloodlustPassive.applyBleed(victim, honor, trusted);
            } else {
                float chance = SadisticBloodlustPassive.getBleedChance(honor, trusted);
                // nextFloat is in [0,1), so a chance of 0.25 passes about one roll in four and a
                // chance of 0 never passes.
                if (player.field_70170_p.field_73012_v.nextFloat() < chance) {
                    SadisticBloodlustPassive.applyBleed(victim, honor, trusted);
                }
            }
        }
    }

    private static void handleProudHit(ICursedBladeData data, PlayerEntity player, LivingEntity victim) {
        // Prestige rank accumulates on full-charge hits
        if (getCharge(player, victim) > 0.9f) {
            // Capped at 20: at 19 a full-charge hit gives 20, and at 20 the count stays at 20.
            int stacks = Math.min(data.getPrestigeStacks() + 1, 20);
            data.setPrestigeStacks(stacks);
        }
    }

    private static void handleHungeringHit(ICursedBladeData data, PlayerEntity player, LivingEntity victim) {
        // Haki Drain passive: 5% chance to steal Haki on hit
        if (getCharge(player, victim) > 0.9f && player.field_70170_p.field_73012_v.nextFloat() < 0.05f) {
            HungeringHakiDrainPassive.tryDrainTarget(victim);
        }
    }

    // ========== Kill Tracking ==========

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Uses the dying player's own main-hand stack, so the death hook fires for the blade's
        // holder, not the killer.
        ItemStack weapon = player.func_184614_ca();
        if (CursedBladeUtils.isCursed(weapon)) {
            CursedBladeUtils.onDeath(weapon, player);
        }
    }

    /**
     * Called when a living entity dies to a player holding a cursed blade.
     * Records the kill time on the blade.
     */
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // onPlayerDeath also hears this event, so a player killed by another cursed holder
        // triggers both listeners, each working on a different blade.
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) source;

        ItemStack weapon = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return;

        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (!data.isCursed()) return;
            // Stamps the world time, which the capability storage persists as LastKillTime.
            data.setLastKillTime(player.field_70170_p.func_82737_E());
        });
    }
}
