package net.Jalverix.zitoenpiece.abilities.haki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class EffectNullificationAbilityTest {

    // ABL-19
    @Test
    void chargedNullificationClearsDevilFruitEffectsAndDrainsHaki() {
        ServerPlayerEntity player = Game.join("Nullifier");
        player.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 600));
        IHakiData haki = HakiDataCapability.get(player);
        int overuseBefore = haki.getHakiOveruse();

        assertTrue(Game.run("ability zitoenpiece:haki_effect_nullification").contains("used"));
        Game.run("tick 90");
        assertFalse(player.func_70644_a(ModEffects.BLEEDING.get()));
        assertTrue(haki.getHakiOveruse() > overuseBefore);
    }

    // ABL-19
    @Test
    void nullificationRefusesAnExhaustedUser() {
        ServerPlayerEntity player = Game.join("ExhaustedNullifier");
        IHakiData haki = HakiDataCapability.get(player);
        haki.setHakiOveruse(haki.getMaxOveruse());
        String shown = Game.run("ability zitoenpiece:haki_effect_nullification");
        assertTrue(shown.contains("Insufficient Haki reserves to nullify effects!"), shown);
    }
}
