/*
 * Checks the haoshoku and kenbunshoku changes by casting an ability as the player joined last,
 * then reading an effect, a villager's health or the caster's health. The villager spawning and
 * health parsing come from BusoshokuChangesMixinTest.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.Effects;

/** The haoshoku and kenbunshoku mixins of hakichanges, each seen through the ability used. */
class HaoKenChangesMixinTest {

    // WLD-48 (the Knocked Out status from Conqueror's Haki)
    @Test
    void conquerorsHakiKnocksOutTheWeakerByHakiPower() {
        ServerPlayerEntity player = Game.join("ChangesConqueror");
        Game.run("move 6300 64 0");
        String villager = BusoshokuChangesMixinTest.spawnVillager(6302);
        // With 30 haoshoku experience the ability is cast. After one tick, the villager two blocks
        // away must carry Knocked Out.
        Game.run("/hakiexp haoshoku 30");
        Game.run("ability mineminenomi:haoshoku_haki");
        Game.run("tick 1");
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(villager));
        assertTrue(target.func_70644_a(ModEffects.KNOCKED_OUT.get()));
    }

    @Test
    void infusedHitGainsTheIntensityBoost() {
        ServerPlayerEntity player = Game.join("ChangesInfuser");
        Game.run("move 6400 64 0");
        String villager = BusoshokuChangesMixinTest.spawnVillager(6401);
        Game.run("ability mineminenomi:haoshoku_haki_infusion");
        // For example, a multiplier of 2.0 gives 10 + 0.7 = 10.7, so the villager should drop from
        // 20 to 8.3.
        float boost = 10.0F + 0.7F * (HakiSubStatsHelper.getInfusionDamageMultiplier(player) - 1.0F);
        assertEquals(20.0F - 1.0F - boost, BusoshokuChangesMixinTest.healthAfter("attack " + villager), 1e-4F);
    }

    @Test
    void auraOfTheSecondTierGivesNightVision() {
        ServerPlayerEntity player = Game.join("ChangesSenser");
        Game.run("/haki awaken ChangesSenser kenbunshoku");
        // Aura is mastered to tier 2 before casting, and night vision must be present straight
        // after the cast.
        Game.run("/haki master aura 2");
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        assertTrue(player.func_70644_a(Effects.field_76439_r));
    }

    @Test
    void futureSightDodgesAsManyHitsAsTheSubStatsGive() {
        ServerPlayerEntity seer = Game.join("ChangesSeer");
        Game.run("move 6500 64 0");
        Game.run("ability mineminenomi:kenbunshoku_haki_future_sight");
        Game.join("ChangesSeerFoe");
        Game.run("move 6501 64 0");
        // Three attacks, each followed by 20 ticks. The seer's health must still be the full 20
        // afterwards, so each of the three hits must have been dodged.
        for (int i = 0; i < 3; i++) {
            Game.run("attack " + seer.func_145782_y());
            Game.run("tick 20");
        }
        assertEquals(20.0F, seer.func_110143_aJ());
    }
}
