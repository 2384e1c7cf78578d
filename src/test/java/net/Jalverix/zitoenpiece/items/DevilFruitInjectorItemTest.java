package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DevilFruitInjectorItemTest {

    // WLD-11 (the Devil Fruit Injector is what the Scientist's Infuse spends, whatever the roll; none, no infusion)
    @Test
    void infusingSpendsAnInjector() {
        ServerPlayerEntity player = Game.join("InjectorScientist");
        Game.run("/profession set scientist");
        Game.run("/profession setlevel 10");
        Game.run("give mineminenomi:zou_zou_no_mi");
        Game.run("offhand mineminenomi:katana");
        assertTrue(Game.run("ability zitoenpiece:infuse").contains("You need a Devil Fruit Injector in your inventory!"));

        Game.run("stash zitoenpiece:df_injector");
        Game.run("ability zitoenpiece:infuse");
        String shown = Game.run("tick 200");
        // The roll may fail, the fruit then lost; the injector is spent either way.
        assertTrue(shown.contains("INFUSION SUCCESSFUL!") == InfusedWeaponUtils.isInfused(player.func_184592_cb()), shown);
        assertTrue(shown.contains("INFUSION SUCCESSFUL!") || shown.contains("INFUSION FAILED!"), shown);
        assertTrue(player.field_71071_by.field_70462_a.stream().noneMatch(stack -> stack.func_77973_b() == ModItems.DEVIL_FRUIT_INJECTOR));
        Game.run("swap");
        Game.run("/blade dfweapon remove"); // the infused fruit is in use in the world until taken out
    }
}
