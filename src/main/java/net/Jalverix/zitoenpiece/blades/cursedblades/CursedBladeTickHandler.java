/*
 * Runs cursed-blade behaviour once per player tick for the stack returned by func_184614_ca,
 * acting only when both CursedBladeUtils.isCursed and the stack's ICursedBladeData capability
 * report it cursed. On ticks divisible by 20 it updates the mood by personality; once
 * REBELLION_CHECK_INTERVAL ticks have passed since the stored check time, it rolls a rebellion;
 * and for CHAOTIC blades it advances a per-tick counter that the mood check reads. All state lives
 * in the capability data, so these checks interact only through its mood, timestamps and counters.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.Random;

import net.Jalverix.zitoenpiece.blades.cursedblades.hungering.HungeringHakiDrainPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticBloodlustPassive;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeTickHandler {

    /**
     * One shared generator serves every player's rebellion roll.
     */
    private static final Random RANDOM = new Random();
    private static final long REBELLION_CHECK_INTERVAL = 100L;
    /**
     * Ticks without combat before a calm SADISTIC blade turns angry; with last combat at 1000, it
     * turns angry at the first 20-tick mood check from 1600 on.
     */
    private static final long SADISTIC_ANGER_TIME = 600L;
    /**
     * Threshold on the CHAOTIC counter, which gains one per held tick, so it is reached after 200
     * ticks.
     */
    private static final long CHAOTIC_SAME_TARGET_ANGER = 200L;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to the END phase keeps the tick counter from advancing twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        ItemStack weapon = player.func_184614_ca();

        if (!CursedBladeUtils.isCursed(weapon)) return;

        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {

            if (!data.isCursed()) return;

            long time = player.field_70170_p.func_82737_E();

            // With time 1240 the mood is checked; with 1241 it is not, so mood changes lag by up
            // to 19 ticks.
            if (time % 20 == 0) {
                checkMood(data, player, time);
            }

            // Elapsed time, not a modulo, spaces the rolls: with last check 950, time 1000 does
            // not roll but 1050 does and stores 1050. The stamp is written before rolling, so a
            // roll never repeats on the next tick.
            if (time - data.getLastRebellionCheck() >= REBELLION_CHECK_INTERVAL) {
                data.setLastRebellionCheck(time);
                checkRebellion(data, player, weapon);
            }

            if (data.getPersonality() == ICursedBladeData.PersonalityType.CHAOTIC) {
                data.setSameTargetTicks(data.getSameTargetTicks() + 1);
            }
        });
    }

    /**
     * Tamed blades keep whatever mood they have; each case only switches between CALM and ANGRY.
     */
    private static void checkMood(ICursedBladeData data, PlayerEntity player, long time) {
        if (data.isTamed()) return;

        switch (data.getPersonality()) {
            case SADISTIC:
                if (data.getMood() == ICursedBladeData.Mood.CALM && time - data.getLastCombatTime() >= SADISTIC_ANGER_TIME) {
                    data.setMood(ICursedBladeData.Mood.ANGRY);
                }
                // This runs after the anger check above but cannot undo it in the same call, since
                // it needs under 40 ticks since combat rather than 600 or more.
                if (data.getMood() == ICursedBladeData.Mood.ANGRY && time - data.getLastCombatTime() < 40) {
                    data.setMood(ICursedBladeData.Mood.CALM);
                }
                break;

            case CHAOTIC:
                // CHAOTIC has no path back to CALM in this method.
                if (data.getMood() == ICursedBladeData.Mood.CALM && data.getSameTargetTicks() >= CHAOTIC_SAME_TARGET_ANGER) {
                    data.setMood(ICursedBladeData.Mood.ANGRY);
                }
                break;

            case HUNGERING:
                if (data.getMood() == ICursedBladeData.Mood.CALM) {
                    IHakiData haki = HakiDataCapability.get(player);
                    // A zero maximum would divide by zero, so it skips the ratio; a null result
                    // also skips it.
                    if (haki != null && haki.getMaxOveruse() > 0) {
                        // For example, overuse 5 of a maximum of 100 gives 0.05, below 0.1, so the
                        // blade turns angry.
                        float overuseRatio = (float) haki.getHakiOveruse() / (float) haki.getMaxOveruse();
                        if (overuseRatio < 0.1F) {
                            data.setMood(ICursedBladeData.Mood.ANGRY);
                        }
                    }
                }
                // A kill in the last 40 ticks calms it; at 20-tick checks this gives about two
                // chances to notice the kill.
                if (data.getMood() == ICursedBladeData.Mood.ANGRY && time - data.getLastKillTime() < 40) {
                    data.setMood(ICursedBladeData.Mood.CALM);
                }
                break;

            default:
                break;
        }
    }

    /**
     * nextDouble is in [0,1), so a chance of 0 never rebels and a chance of 1 or more always does.
     */
    private static void checkRebellion(ICursedBladeData data, PlayerEntity player, ItemStack weapon) {
        boolean isAngry = data.getMood() == ICursedBladeData.Mood.ANGRY;
        double rebellionChance = data.getTamingLevel().getRebellionChance(isAngry);

        if (RANDOM.nextDouble() < rebellionChance) {
            triggerRebellion(data, player);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187767_eL, 
                SoundCategory.PLAYERS, 1.0F, 0.6F);
        }
    }

    private static void triggerRebellion(ICursedBladeData data, PlayerEntity player) {
        // The blade also refuses the wielder's next attack (CursedBladeRebellionHandler).
        data.setAttackCancelled(true);
        // Beyond the flag, each listed personality adds its own penalty and message; any other
        // personality gets only the flag.
        switch (data.getPersonality()) {
            case SADISTIC:
                SadisticBloodlustPassive.applyBleedToSelf(player, SadisticBloodlustPassive.getHonor(player), data.isTamed());
                player.func_146105_b(new StringTextComponent("§4The blade turns its hunger on you..."), true);
                break;

            case CHAOTIC:
                // Both effects last 100 ticks at amplifier 0.
                player.func_195064_c(new EffectInstance(Effects.field_76421_d, 100, 0));
                player.func_195064_c(new EffectInstance(Effects.field_76437_t, 100, 0));
                player.func_146105_b(new StringTextComponent("§dChaotic energy turns against you!"), true);
                break;

            case HUNGERING:
                HungeringHakiDrainPassive.drainSelf(player);
                player.func_146105_b(new StringTextComponent("§2The blade feeds on your spirit..."), true);
                break;

            case PROUD:
                player.func_195064_c(new EffectInstance(Effects.field_82731_v, 80, 0));
                player.func_146105_b(new StringTextComponent("§6The blade finds you unworthy..."), true);
                break;

            default:
                break;
        }
    }
}
