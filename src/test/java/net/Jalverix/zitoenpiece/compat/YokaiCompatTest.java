/*
 * Checks that the Yokai mod's abilities are handed out by this mod. A spawned Shamrock carries two
 * of them in his equipped slots, and a Holy Knight keeps Immortality in an always-active goal. /wg
 * ranks unlock them for players, with God's Blade getting only the shallows bonus and Holy Knight
 * all four perks. spawn parses the entity id from the console's reply, and yokai looks up an
 * ability core in the yokai namespace.
 */
package net.Jalverix.zitoenpiece.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;

/** The Yokai mod's abilities that the mod hands out: to Shamrock, to Holy Knights and with the WG ranks. */
class YokaiCompatTest {

    private static MobEntity spawn(String line) {
        String shown = Game.run(line);
        // The entity is looked up in the world of the console's current player.
        ServerPlayerEntity player = Game.console().getPlayer();
        // The spawn reply ends with the new entity's id.
        return (MobEntity) player.func_71121_q().func_73045_a(Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim()));
    }

    private static AbilityCore<?> yokai(String name) {
        // Cores are looked up by their registry name under the yokai namespace.
        return AbilityCore.get(new ResourceLocation("yokai", name));
    }

    // ABL-125 (Shamrock is given Immortality and Deep Sea)
    @Test
    void shamrockIsLoadedWithImmortalityAndDeepSeaAfterHisOwnThree() {
        Game.join("YokaiShamrock");
        IAbilityData data = AbilityDataCapability.get(spawn("spawn zitoenpiece:figarland_shamrock 6000 64 6000"));
        // Slots 3 and 4 follow Shamrock's own three abilities in slots 0 to 2.
        assertEquals(yokai("immortality"), data.getEquippedAbility(3).getCore());
        assertEquals(yokai("deep_sea_passive_bonuses"), data.getEquippedAbility(4).getCore());
    }

    // ABL-125 (Holy Knights keep Immortality active)
    @Test
    void holyKnightsAlwaysKeepImmortalityActive() {
        Game.join("YokaiKnight");
        MobEntity knight = spawn("spawn zitoenpiece:hk_rosward_jlip 6010 64 6000");
        // Each goal is unwrapped from the goal selector, and only the always-active wrappers are
        // kept, reduced to their ability cores.
        List<AbilityCore<?>> always = knight.field_70714_bg.func_220888_c().map(goal -> goal.func_220772_j())
                .filter(goal -> goal instanceof AlwaysActiveAbilityWrapperGoal)
                .map(goal -> ((AlwaysActiveAbilityWrapperGoal) goal).getCore()).collect(Collectors.toList());
        assertTrue(always.contains(yokai("immortality")), always.toString());
    }

    // ABL-124 (the WG ranks bring their Yokai perks)
    @Test
    void theBladeOfGodGetsTheShallowsAndAHolyKnightEveryPerk() {
        IAbilityData data = AbilityDataCapability.get(Game.join("YokaiRanked"));
        Game.run("/wg rank celestial gods_blade YokaiRanked");
        assertTrue(data.hasUnlockedAbility(yokai("shallows_passive_bonuses")));
        // God's Blade gets the shallows bonus but not Immortality.
        assertFalse(data.hasUnlockedAbility(yokai("immortality")));
        Game.run("/wg rank celestial holy_knight YokaiRanked");
        // Holy Knight unlocks all four perks, including those kept from God's Blade.
        for (String perk : new String[] {"shallows_passive_bonuses", "abyss_immunities", "abyssal_gate", "immortality"}) {
            assertTrue(data.hasUnlockedAbility(yokai(perk)), perk);
        }
    }
}
