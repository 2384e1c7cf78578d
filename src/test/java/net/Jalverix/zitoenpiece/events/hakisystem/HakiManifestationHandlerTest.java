package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

class HakiManifestationHandlerTest {

    private static boolean imbued(ItemStack stack) {
        return stack.func_77942_o() && stack.func_77978_p().func_74767_n("imbuingHakiActive");
    }

    // EVT-20 (hard blows to a player near Armament awakening may make it flare up on the held weapon for 90 s)
    @Test
    void armamentManifestsOnTheHeldWeaponUnderHardBlowsAndLapses() {
        ServerPlayerEntity player = Game.join("EvtManifester");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        stats.setPrimaryAffinity(HakiType.BUSOSHOKU); // the affinity roll is random
        stats.setBusoAwakeningScore(stats.getBusoAwakeningThreshold() * 0.9F); // a 58 % chance a blow
        Game.run("move 9900 64 9900");
        Game.run("give minecraft:iron_sword");
        ItemStack sword = player.func_184614_ca();

        ServerPlayerEntity hitter = Game.join("EvtManifestHit");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(5.0D);
        Game.run("move 9901 64 9900");
        for (int blow = 0; blow < 30 && !imbued(sword); blow++) {
            player.func_70606_j(20.0F);
            Game.run("attack " + player.func_145782_y());
            Game.run("tick 10");
        }
        assertTrue(imbued(sword));
        assertEquals(10.0F, HakiDataCapability.get(player).getBusoshokuHakiExp(), 1e-3F); // lent for the while

        Game.run("tick 1800");
        assertFalse(imbued(sword));
        assertEquals(0.0F, HakiDataCapability.get(player).getBusoshokuHakiExp(), 1e-3F);
    }

    // EVT-20 (a knockdown near Conqueror's awakening may flare it; the experience lent for it goes back after)
    @Test
    void aConquerorFlareOnAKnockdownGivesBackTheLentExperience() {
        ServerPlayerEntity player = Game.join("EvtConqFlarer");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        stats.setConqAwakeningScore(stats.getConqAwakeningThreshold() * 0.9F); // a 58 % chance a knockdown
        Game.run("move 9800 64 9800");

        ServerPlayerEntity hitter = Game.join("EvtConqFlareHit");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 9801 64 9800");
        for (int knock = 0; knock < 20 && !HakiManifestationHandler.isManifesting(player); knock++) {
            Game.run("attack " + player.func_145782_y());
            if (!HakiManifestationHandler.isManifesting(player)) Game.run("tick 600"); // woken up for the next blow
        }
        assertTrue(HakiManifestationHandler.isManifesting(player));
        assertEquals(10.0F, HakiDataCapability.get(player).getBusoshokuHakiExp(), 1e-3F); // lent for the while

        Game.run("tick 600");
        assertFalse(HakiManifestationHandler.isManifesting(player));
        assertEquals(0.0F, HakiDataCapability.get(player).getBusoshokuHakiExp(), 1e-3F);
    }
}
