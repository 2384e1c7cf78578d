/*
 * Tests the emission shockwave ability in two ways: it is refused until Busoshoku emission runs
 * and is continuous once it does, and a punch with both active hurts a second villager beside the
 * one struck. Entities are spawned by command and found again by the id scraped from the command's
 * text output.
 */
package net.Jalverix.zitoenpiece.abilities.haki.busoshoku;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class BusoshokuHakiEmissionShockwaveAbilityTest {

    // ABL-18
    @Test
    void shockwaveNeedsAnActiveEmission() {
        ServerPlayerEntity puncher = Game.join("ShockwavePuncher");
        Game.run("move 61900 64 0");
        // With no emission active, the output must carry the refusal message; passing it to
        // assertTrue prints it on failure.
        String refused = Game.run("ability zitoenpiece:busoshoku_haki_emission_shockwave");
        assertTrue(refused.contains("Emission must be active!"), refused);

        IAbility emission = BusoshokuHakiEmissionAbility.INSTANCE.createAbility();
        AbilityDataCapability.get(puncher).setEquippedAbility(7, emission);
        AbilityHelper.useAbility(puncher, emission);
        Game.run("ability zitoenpiece:busoshoku_haki_emission_shockwave");
        BusoshokuHakiEmissionShockwaveAbility shockwave = AbilityHelper.getAbility(puncher, BusoshokuHakiEmissionShockwaveAbility.getRegisteredCore());
        assertTrue(shockwave.getComponent(ModAbilityKeys.CONTINUOUS).get().isContinuous());
    }

    // ABL-18
    @Test
    void punchWithShockwaveSplashesTheOneNextToTheTarget() {
        Game.join("ShockwaveSplasher");
        Game.run("move 62000 64 0");
        // Here both abilities start by command, with no equip step as in the first test.
        Game.run("ability mineminenomi:busoshoku_haki_emission");
        Game.run("ability zitoenpiece:busoshoku_haki_emission_shockwave");
        // The (?s) flag lets the dot span newlines, so the whole output collapses to the digits
        // after "with id"; output without that phrase stays as it is, and Integer.parseInt below
        // would throw.
        String target = Game.run("spawn minecraft:villager 62001 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        String nearby = Game.run("spawn minecraft:villager 62003 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("attack " + target);
        // The villagers stand at x 62001 and 62003, two blocks apart; the splashed one is looked
        // up by id in the console player's world.
        LivingEntity splashed = (LivingEntity) Game.console().getPlayer().field_70170_p.func_73045_a(Integer.parseInt(nearby));
        assertTrue(splashed.func_110143_aJ() < splashed.func_110138_aP(), "health " + splashed.func_110143_aJ());
    }
}
