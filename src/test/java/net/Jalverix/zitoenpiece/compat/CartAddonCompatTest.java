/*
 * Infuses an iron sword with CartAddon Devil Fruits through /blade dfweapon and checks the weapon
 * abilities on villagers spawned in front of the player. Each test works at its own far-apart
 * coordinates and removes the infusion at the end, because a fruit exists once per world. The Zoan
 * tests transform, find the ZoanSummonEntity in a box around the player, and check its equipped
 * skills or the model the client draws it with. One test confirms that CartAddon's haki extras
 * stay absent at full haki.
 */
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
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** CartAddon's fruits infused into weapons: the weapon abilities, the summoned beasts, and its haki extras turned off. */
class CartAddonCompatTest {

    /**
     * The spawn command's reply ends with the new entity's id, which is parsed and looked up in
     * the player's world.
     */
    private static LivingEntity villager(ServerPlayerEntity player, String at) {
        String spawned = Game.run("spawn minecraft:villager " + at);
        return (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
    }

    // ABL-82 (after the charge, a breath of fire hits the villager in front)
    @Test
    void aCerberusSwordBreathesFireOnTheVillagerInFront() {
        ServerPlayerEntity player = Game.join("CartCerberus");
        // Yaw 0 faces south (+z), so the villager at z 7004.5 stands 4 blocks in front.
        Game.run("move 7000.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_cerberus");
        String spawned = Game.run("spawn minecraft:villager 7000.5 64 7004.5");
        LivingEntity villager = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
        // The exact reply, newline included, is required, so any other message fails.
        assertEquals("Gates Of Hell used\n", Game.run("ability zitoenpiece:cerberus_gates_of_hell_weapon"));
        // 65 ticks cover the charge and the breath that follows.
        Game.run("tick 65");
        // one breath of 20, scaled by 0.7 at acceptance 0
        assertEquals(6.0F, villager.func_110143_aJ(), 0.01F);
        Game.run("/blade dfweapon remove"); // the fruit is one a world
    }

    // ABL-83 (the one in front grabbed, held before the user, hurt and bleeding)
    @Test
    void aCerberusSwordMaulsTheOneInFront() {
        ServerPlayerEntity player = Game.join("CartMauler");
        Game.run("move 7200.5 64 7000.5 0 0");
        // Before the sword is infused, the ability refuses with this message.
        assertTrue(Game.run("ability zitoenpiece:cerberus_mauling_weapon").contains("Need Cerberus weapon in hand!"));
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_cerberus");
        LivingEntity villager = villager(player, "7200.5 64 7003.5");
        Game.run("tick 2"); // both stand on the ground
        assertEquals("Mauling used\n", Game.run("ability zitoenpiece:cerberus_mauling_weapon"));
        Game.run("tick 1");
        // The villager is pulled from z 7003.5 to 7002.0, held 1.5 blocks in front of the user at
        // 7000.5.
        assertEquals(7002.0D, villager.func_226281_cx_(), 0.01D);
        assertTrue(villager.func_70644_a(ModEffects.BLEEDING.get()));
        Game.run("tick 40");
        // four bites of 4, scaled by 0.7 at acceptance 0
        assertEquals(villager.func_110138_aP() - 11.2F, villager.func_110143_aJ(), 0.01F);
        // The villager is removed so it cannot drift into a later test.
        villager.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-84 (the head's catch is held 4 blocks along the user's look, wherever it turns)
    @Test
    void aCerberusHeadCarriesItsCatchWithTheUsersGaze() {
        ServerPlayerEntity player = Game.join("CartHeadMotor");
        Game.run("move 7300.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_cerberus");
        LivingEntity villager = villager(player, "7300.5 64 7008.5");
        assertEquals("Hell Head Motor used\n", Game.run("ability zitoenpiece:cerberus_hell_head_motor_weapon"));
        Game.run("tick 6");
        // The catch, 8 blocks away, is brought to 4 blocks along the look: 7000.5 + 4 = 7004.5.
        assertEquals(7004.5D, villager.func_226281_cx_(), 0.01D);
        // Yaw 90 turns the user to face west (−x).
        Game.run("move 7300.5 64 7000.5 90 0");
        Game.run("tick 3");
        // The catch follows the turn to 7300.5 − 4 = 7296.5 on x, with z back at the user's
        // 7000.5.
        assertEquals(7296.5D, villager.func_226277_ct_(), 0.01D);
        assertEquals(7000.5D, villager.func_226281_cx_(), 0.01D);
        villager.func_70106_y();
        Game.run("/blade dfweapon remove");
    }

    // ABL-122 (CartAddon's Zoan models are infused and summoned, with their skills)
    @Test
    void aSeiryuSwordSummonsASeiryuWithCartAddonsSkills() {
        ServerPlayerEntity player = Game.join("CartSeiryu");
        Game.run("move 7100.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:uo_uo_no_mi_model_seiryu");
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 45");
        // The box spans 10 blocks around the player, so it finds the summon without catching other
        // tests' entities.
        List<ZoanSummonEntity> summons = player.field_70170_p.func_175647_a(ZoanSummonEntity.class,
                new AxisAlignedBB(7090, 54, 6990, 7110, 74, 7010), e -> true);
        assertEquals(1, summons.size());
        // Empty ability slots are null and are skipped before the names are read.
        List<String> skills = AbilityDataCapability.get(summons.get(0)).getEquippedAbilities().stream()
                .filter(a -> a != null).map(IAbility::getCore).map(c -> c.getName()).collect(Collectors.toList());
        assertTrue(skills.containsAll(Arrays.asList("Bolo Breath", "Kaifu", "Seiryu Chomp")), skills.toString());
        Game.run("ability zitoenpiece:zoan_transform"); // the sword back, and the fruit free for the Seiryu weapon tests
        Game.run("/blade dfweapon remove");
    }

    /**
     * At maximum awareness and power, neither of CartAddon's haki extras appears in the player's
     * check.
     */
    @Test
    void cartAddonsHakiExtrasNeverUnlock() {
        Game.join("CartHaki");
        Game.run("/hakiexp substat awareness 100");
        Game.run("/hakiexp substat power 100");
        String shown = Game.run("/checkplayer CartHaki");
        // Both haki values at 100 show the substat commands took effect, so the missing extras are
        // not down to low haki.
        assertTrue(shown.contains("Busoshoku Haki: 100.0\nKenbunshoku Haki: 100.0"), shown);
        assertFalse(shown.contains("Observation Killer") || shown.contains("Effect Nullification"), shown);
    }

    // ABL-123 (CartAddon's summons are drawn with CartAddon's models)
    @Test
    void aFalconSummonIsDrawnWithCartAddonsFalconModel() {
        ServerPlayerEntity player = Game.join("CartFalcon");
        Game.run("move 44100.5 64 7000.5 0 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit cartaddon:tori_tori_no_mi_model_falcon");
        Game.run("ability zitoenpiece:zoan_transform");
        Game.run("tick 45");
        // The frame command renders a client frame and lists each entity drawn, by id.
        String frame = Game.run("frame");
        ZoanSummonEntity summon = player.field_70170_p.func_175647_a(ZoanSummonEntity.class,
                new AxisAlignedBB(44090, 54, 6990, 44110, 74, 7010), e -> true).get(0);
        assertTrue(frame.contains("entity " + summon.func_145782_y() + " "), frame);
        // The same id looks the summon up in the client world, whose entity is what the renderer
        // receives.
        Entity drawn = Minecraft.func_71410_x().field_71441_e.func_73045_a(summon.func_145782_y());
        EntityModel<?> model = ((LivingRenderer<?, ?>) Minecraft.func_71410_x().func_175598_ae().func_78713_a(drawn)).func_217764_d();
        // The class is compared by name, so the test needs no compile-time dependency on
        // CartAddon's model.
        assertEquals("net.mrmagicalcart.cartaddon.models.morphs.FalconFlyModel", model.getClass().getName());
    }
}
