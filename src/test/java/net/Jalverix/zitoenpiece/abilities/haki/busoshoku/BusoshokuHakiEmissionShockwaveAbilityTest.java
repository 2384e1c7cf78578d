package net.Jalverix.zitoenpiece.abilities.haki.busoshoku;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class BusoshokuHakiEmissionShockwaveAbilityTest {

    @Test
    void shockwaveNeedsAnActiveEmission() {
        ServerPlayerEntity puncher = Game.join("ShockwavePuncher");
        Game.run("move 5000 64 0");
        String refused = Game.run("ability zitoenpiece:busoshoku_haki_emission_shockwave");
        assertTrue(refused.contains("Emission must be active!"), refused);

        IAbility emission = BusoshokuHakiEmissionAbility.INSTANCE.createAbility();
        AbilityDataCapability.get(puncher).setEquippedAbility(7, emission);
        AbilityHelper.useAbility(puncher, emission);
        Game.run("ability zitoenpiece:busoshoku_haki_emission_shockwave");
        BusoshokuHakiEmissionShockwaveAbility shockwave = AbilityHelper.getAbility(puncher, BusoshokuHakiEmissionShockwaveAbility.getRegisteredCore());
        assertTrue(shockwave.getComponent(ModAbilityKeys.CONTINUOUS).get().isContinuous());
    }
}
