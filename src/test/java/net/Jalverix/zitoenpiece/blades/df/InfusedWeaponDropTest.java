package net.Jalverix.zitoenpiece.blades.df;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/** An infused weapon tossed on the ground (the console's drop), picked up or not, its item entity destroyed; one broken in a hit. */
class InfusedWeaponDropTest {

    private static String dropInfusedKatana(String player, String fruit) {
        Game.join(player);
        Game.run("move 7100 64 0");
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit " + fruit).contains("Weapon infused with"));
        return Game.run("drop");
    }

    // ABL-94 (the warning on the toss; the 40-minute despawn never comes, the other worlds' ticks untrack the weapon)
    @Test
    void aTossedInfusedWeaponWarnsThatItWillDespawn() {
        String shown = dropInfusedKatana("EvtWeaponTosser", "ryu_ryu_no_mi_model_allosaurus");
        assertTrue(shown.contains("Your infused weapon will despawn in 40 minutes if not picked up!"), shown);
    }

    // ABL-98 (the weapon's item entity destroyed)
    @Test
    void aDestroyedInfusedWeaponReleasesItsFruit() {
        String dropped = dropInfusedKatana("EvtWeaponBreaker", "tori_tori_no_mi_model_phoenix");
        String id = dropped.substring(dropped.lastIndexOf("entity id ") + 10, dropped.lastIndexOf(')'));
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit tori_tori_no_mi_model_phoenix").contains("This fruit is already in use in the world."));

        Game.run("kill " + id);
        Game.run("tick 1");
        assertTrue(Game.run("/blade dfweapon devilfruit tori_tori_no_mi_model_phoenix").contains("Weapon infused with"));
    }

    // ABL-98 (the weapon breaks in a hit)
    @Test
    void anInfusedWeaponThatBreaksReleasesItsFruit() {
        ServerPlayerEntity player = Game.join("EvtWeaponWearer");
        Game.run("move 46200 64 0");
        Game.run("give minecraft:iron_sword");
        Game.run("/blade dfweapon devilfruit zou_zou_no_mi_model_mammoth");
        player.func_184614_ca().func_196085_b(249); // worn down to its last use
        String spawned = Game.run("spawn minecraft:villager 46201 64 0");
        LivingEntity villager = (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.replaceAll("(?s).*with id (\\d+).*", "$1")));
        Game.run("attack " + villager.func_145782_y());
        villager.func_70106_y();
        assertTrue(player.func_184614_ca().func_190926_b(), "the sword broke");
        Game.run("give minecraft:iron_sword");
        assertTrue(Game.run("/blade dfweapon devilfruit zou_zou_no_mi_model_mammoth").contains("Weapon infused with"));
        Game.run("/blade dfweapon remove");
    }

    /** The player, at x, tosses a katana infused with the fruit; answers the dropped item's entity id. */
    private static String tossInfusedKatana(String player, int x, String fruit) {
        Game.join(player);
        Game.run("move " + x + " 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit " + fruit);
        String dropped = Game.run("drop");
        return dropped.substring(dropped.lastIndexOf("entity id ") + 10, dropped.lastIndexOf(')'));
    }

    /** How many infused weapons the player carries after three seconds beside the tossed one, under the extended logic. */
    private static long carriedAfterWaitingUnderExtendedLogic(ServerPlayerEntity player) {
        CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.EXTENDED);
        try {
            Game.run("tick 60");
        } finally {
            CommonConfig.INSTANCE.setOneFruitPerWorldLogic(CommonConfig.OneFruitPerWorldLogic.NONE);
        }
        return player.field_71071_by.field_70462_a.stream().filter(InfusedWeaponUtils::isInfused).count();
    }

    // ABL-97 (at the fruit limit, one, a player carrying an infused weapon doesn't pick up another)
    @Test
    void atTheFruitLimitAnotherInfusedWeaponIsLeftOnTheGround() {
        String dropped = tossInfusedKatana("EvtLimitCarrier", 46300, "neko_neko_no_mi_model_leopard");
        ServerPlayerEntity player = Game.join("EvtLimitCarrier");
        Game.run("hotbar 2");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit hito_hito_no_mi_model_daibutsu");
        assertEquals(1, carriedAfterWaitingUnderExtendedLogic(player));
        Game.run("/blade dfweapon remove");
        Game.run("kill " + dropped);
    }

    // ABL-97 (its branch: under the limit the tossed weapon is picked up)
    @Test
    void underTheFruitLimitTheTossedInfusedWeaponIsPickedUp() {
        tossInfusedKatana("EvtLimitPicker", 46400, "ryu_ryu_no_mi_model_brachiosaurus");
        ServerPlayerEntity player = Game.join("EvtLimitPicker");
        assertEquals(1, carriedAfterWaitingUnderExtendedLogic(player));
        Game.run("/blade dfweapon remove");
    }
}
