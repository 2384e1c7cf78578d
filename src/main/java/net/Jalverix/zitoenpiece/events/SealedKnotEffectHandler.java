/*
 * Runs a timed effect on the server for each player, with all its state kept in the player's
 * persistent NBT. That state is an end time, a colour, a radius, the use position and two
 * countdowns. Each end-phase tick either ends the effect through SealedKnotItem.onEffectEnd once
 * the end time is reached, or counts down two random timers. Each timer fires when it reaches zero
 * or below: one sends a particle burst at the stored use position, the other plays a sound there.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.items.SealedKnotItem;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModSounds;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class SealedKnotEffectHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, and the handler returns when field_72995_K is true, so the
        // countdowns drop by one per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;

        // Check persistent effect
        PlayerEntity player = event.player;
        CompoundNBT data = player.getPersistentData();

        // The end-time key marks the effect as active. Players without it are skipped.
        if (!data.func_74764_b("SealedKnotEffectEnd")) return;

        long endTime = data.func_74763_f("SealedKnotEffectEnd");
        long currentTime = player.field_70170_p.func_82737_E();

        // On the tick the end time is reached, the effect ends and no particles or sound are
        // produced.
        if (currentTime >= endTime) {
            SealedKnotItem.onEffectEnd(player);
            return;
        }

        // Spawn lingering particles
        int color = data.func_74762_e("SealedKnotColor");
        float radius = data.func_74760_g("SealedKnotRadius");
        double useX = data.func_74769_h("SealedKnotUseX");
        double useY = data.func_74769_h("SealedKnotUseY");
        double useZ = data.func_74769_h("SealedKnotUseZ");

        // Spawn particles every 15-24 ticks
        int nextBurst = data.func_74762_e("SealedKnotNextBurst");
        if (nextBurst <= 0) {
            SealedKnotItem.spawnParticlesAtLocation(player, useX, useY, useZ, color, radius);
            // The countdown is set to 15–24 and fires once it is back at zero. For example, a
            // value of 15 counts down to 0 over the next 15 ticks and fires on the 16th, so bursts
            // come 16–25 ticks apart.
            data.func_74768_a("SealedKnotNextBurst", 15 + player.func_70681_au().nextInt(10));
        } else {
            data.func_74768_a("SealedKnotNextBurst", nextBurst - 1);
        }

        // Haki Release ambient
        int nextSound = data.func_74762_e("SealedKnotNextSound");
        if (nextSound <= 0) {
            // The pitch falls between 0.5 and 1.0 and the volume between 2.0 and 3.0. The sound
            // plays at the stored use position, not where the player is now.
            float pitch = 0.5F + player.func_70681_au().nextFloat() * 0.5F;
            float volume = 2.0F + player.func_70681_au().nextFloat();
            player.field_70170_p.func_184148_a(null, useX, useY, useZ, ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, volume, pitch);
            // With 25–44 ticks added, sounds come 26–45 ticks apart, counted the same way as the
            // particle bursts.
            data.func_74768_a("SealedKnotNextSound", 25 + player.func_70681_au().nextInt(20));
        } else {
            data.func_74768_a("SealedKnotNextSound", nextSound - 1);
        }
    }
}
