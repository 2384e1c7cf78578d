package net.Jalverix.zitoenpiece.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

/** CartAddon's fruits infused into weapons: the weapon abilities, the summoned beasts, and its haki extras turned off. */
class CartAddonCompatTest {

    @Test
    void aCerberusSwordBreathesFireOnTheVillagerInFront() {
        ServerPlayerEntity player = Game.join("CartCerberus");
        Game.run("move 7000.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_cerberus");
        String spawned = Game.run("spawn minecraft:villager 7000.5 64 7004.5");
        LivingEntity villager = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
        assertEquals("Gates Of Hell used\n", Game.run("ability zitoenpiece:cerberus_gates_of_hell_weapon"));
        Game.run("tick 65");
        // one breath of 20, scaled by 0.7 at acceptance 0
        assertEquals(6.0F, villager.func_110143_aJ(), 0.01F);
    }

    @Test
    void aSeiryuSwordSummonsASeiryuWithCartAddonsSkills() {
        ServerPlayerEntity player = Game.join("CartSeiryu");
        Game.run("move 7100.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:uo_uo_no_mi_model_seiryu");
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 45");
        List<ZoanSummonEntity> summons = player.field_70170_p.func_175647_a(ZoanSummonEntity.class,
                new AxisAlignedBB(7090, 54, 6990, 7110, 74, 7010), e -> true);
        assertEquals(1, summons.size());
        List<String> skills = AbilityDataCapability.get(summons.get(0)).getEquippedAbilities().stream()
                .filter(a -> a != null).map(IAbility::getCore).map(c -> c.getName()).collect(Collectors.toList());
        assertTrue(skills.containsAll(Arrays.asList("Bolo Breath", "Kaifu", "Seiryu Chomp")), skills.toString());
        Game.run("ability zitoenpiece:zoan_transform"); // the sword back, and the fruit free for the Seiryu weapon tests
        Game.run("/blade dfweapon remove");
    }

    @Test
    void cartAddonsHakiExtrasNeverUnlock() {
        Game.join("CartHaki");
        Game.run("/hakiexp substat awareness 100");
        Game.run("/hakiexp substat power 100");
        String shown = Game.run("/checkplayer CartHaki");
        assertTrue(shown.contains("Busoshoku Haki: 100.0\nKenbunshoku Haki: 100.0"), shown);
        assertFalse(shown.contains("Observation Killer") || shown.contains("Effect Nullification"), shown);
    }
}
