package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class SadisticBloodSlashAbilityTest {

    private static ServerPlayerEntity holdCursedBlade(String name, double x, int trust) {
        ServerPlayerEntity player = Game.join(name);
        player.func_70634_a(x, 64, 0);
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality sadistic");
        Game.run("/blade cursedblade trust " + trust);
        return player;
    }

    @Test
    void spinHurtsAndBleedsNearbyTargetsThenStartsItsCooldown() {
        ServerPlayerEntity player = holdCursedBlade("BloodSlasher", 900, 100);
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager 902 64 0"));
        assertTrue(spawned.find());
        LivingEntity target = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        float before = target.func_110143_aJ();

        assertTrue(Game.run("ability zitoenpiece:sadistic_blood_slash").contains("Blood Slash used"));
        Game.run("tick 2");
        assertTrue(target.func_110143_aJ() < before, "health " + target.func_110143_aJ());
        assertTrue(target.func_70644_a(ModEffects.BLEEDING.get()));

        Game.run("tick 45");
        IAbility ability = AbilityHelper.getAbilityData(player).getEquippedAbility(SadisticBloodSlashAbility.INSTANCE);
        assertTrue(((xyz.pixelatedw.mineminenomi.api.abilities.Ability) ability).isOnCooldown());
        assertTrue(Game.run("ability zitoenpiece:sadistic_blood_slash").contains("Blood Slash failed"));
    }

    @Test
    void bladeThatTrustsTooLittleRefusesTheSlash() {
        holdCursedBlade("DistrustedSlasher", 950, 50);
        String shown = Game.run("ability zitoenpiece:sadistic_blood_slash");
        assertTrue(shown.contains("Need 67+ trust!"), shown);
        assertFalse(shown.contains("Blood Slash used"), shown);
    }
}
