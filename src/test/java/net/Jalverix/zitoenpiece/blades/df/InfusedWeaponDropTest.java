package net.Jalverix.zitoenpiece.blades.df;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.mixin.ConfigMixinsTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;

/** An infused weapon tossed on the ground (the console's drop), picked up or not, left to despawn, its item entity destroyed; one broken in a hit; one whose fruit lay idle for days. */
class InfusedWeaponDropTest {

    private static String dropInfusedKatana(String player, String fruit) {
        Game.join(player);
        Game.run("move 61800 64 0");
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit " + fruit).contains("Weapon infused with"));
        return Game.run("drop");
    }

    // ABL-94 (the warning on the toss)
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
    private static long carriedAfterWaitingUnderExtendedLogic(ServerPlayerEntity player) throws IOException {
        ConfigMixinsTest.withBaseConfig("[general]\n\"One Fruit Per World Logic\" = \"EXTENDED\"\n", () -> Game.run("tick 60"));
        return player.field_71071_by.field_70462_a.stream().filter(InfusedWeaponUtils::isInfused).count();
    }

    // ABL-97 (at the fruit limit, one, a player carrying an infused weapon doesn't pick up another, nor becomes its holder)
    @Test
    void atTheFruitLimitAnotherInfusedWeaponIsLeftOnTheGround() throws IOException {
        String dropped = tossInfusedKatana("EvtLimitOwner", 46300, "neko_neko_no_mi_model_leopard");
        ServerPlayerEntity owner = Game.join("EvtLimitOwner");
        Game.run("move 46340 64 0");
        ServerPlayerEntity player = Game.join("EvtLimitCarrier");
        Game.run("move 46300 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit hito_hito_no_mi_model_daibutsu");
        assertEquals(1, carriedAfterWaitingUnderExtendedLogic(player));
        ItemEntity left = (ItemEntity) player.field_70170_p.func_73045_a(Integer.parseInt(dropped));
        assertEquals(owner.func_110124_au(), InfusedWeaponUtils.getCurrentHolderUUID(left.func_92059_d()));
        Game.run("/blade dfweapon remove");
        Game.run("kill " + dropped);
    }

    // ABL-97 (its branch: under the limit the tossed weapon is picked up)
    @Test
    void underTheFruitLimitTheTossedInfusedWeaponIsPickedUp() throws IOException {
        tossInfusedKatana("EvtLimitPicker", 46400, "ryu_ryu_no_mi_model_brachiosaurus");
        ServerPlayerEntity player = Game.join("EvtLimitPicker");
        assertEquals(1, carriedAfterWaitingUnderExtendedLogic(player));
        Game.run("/blade dfweapon remove");
    }

    /** The player walks away from the tossed weapon and waits until the tick handler's first check, every 100 ticks, after delay more ticks. */
    private static ItemEntity waitBesideTheWeapon(ServerPlayerEntity player, String id, long delay) {
        ItemEntity item = (ItemEntity) player.field_70170_p.func_73045_a(Integer.parseInt(id));
        long now = player.field_70170_p.func_82737_E();
        Game.run("move " + (player.func_226277_ct_() + 10) + " 64 0");
        Game.run("tick " + ((now + delay) / 100 * 100 + 100 - now));
        return item;
    }

    // ABL-94 (after 40 minutes on the ground the weapon is removed and its fruit returned)
    @Test
    void anInfusedWeaponLeftFortyMinutesDespawnsAndReleasesItsFruit() {
        String id = tossInfusedKatana("EvtWeaponLeaver", 46500, "cartaddon:inu_inu_no_mi_model_wolf");
        ServerPlayerEntity player = Game.join("EvtWeaponLeaver");
        ItemEntity item = waitBesideTheWeapon(player, id, 0); // the first check, where every world's tick looks for it
        ServerWorld world = (ServerWorld) player.field_70170_p;
        world.setGameTime(world.func_82737_E() + InfusedWeaponUtils.DESPAWN_TIME_TICKS); // the world's time runs on forty minutes
        Game.run("tick 100");
        assertTrue(!item.func_70089_S() && !InfusedWeaponUtils.isInfused(item.func_92059_d()));
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_wolf").contains("Weapon infused with"));
        Game.run("/blade dfweapon remove");
    }

    // ABL-94 (its branch: at the first check after the toss the weapon is not yet due and stays)
    @Test
    void anInfusedWeaponNotYetDueStaysOnTheGround() {
        String id = tossInfusedKatana("EvtWeaponWaiter", 46600, "cartaddon:inu_inu_no_mi_model_jackal");
        ItemEntity item = waitBesideTheWeapon(Game.join("EvtWeaponWaiter"), id, 0);
        assertTrue(item.func_70089_S() && InfusedWeaponUtils.isInfused(item.func_92059_d()));
        Game.run("kill " + id);
    }

    private static final String SIMPLE_LOGIC = "[general]\n\"One Fruit Per World Logic\" = \"SIMPLE\"\n\"Days for Inactivity\" = 7\n";

    /** The fruit's entry in the world's saved one-fruit data, as saved and read back, last updated the given days ago. */
    private static void ageFruitEntry(String fruit, int days) {
        OFPWWorldData data = OFPWWorldData.get();
        CompoundNBT saved = data.func_189551_b(new CompoundNBT());
        for (INBT entry : saved.func_150295_c("Fruits", 10)) {
            if (((CompoundNBT) entry).func_74779_i("Key").equals(fruit))
                ((CompoundNBT) entry).func_74772_a("LastUpdate", System.currentTimeMillis() - days * 86_400_000L);
        }
        data.func_76184_a(saved);
    }

    // ABL-97 (a weapon whose fruit saw no activity for the configured days loses its infusion at its holder's login)
    @Test
    void anInfusedWeaponIdleForTheConfiguredDaysLosesItsFruitAtLogin() throws IOException {
        Game.join("EvtIdleHolder");
        Game.run("move 46700 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_bake_danuki");
        ConfigMixinsTest.withBaseConfig(SIMPLE_LOGIC, () -> {
            Game.run("leave EvtIdleHolder");
            ageFruitEntry("cartaddon:inu_inu_no_mi_model_bake_danuki", 8);
            String shown = Game.run("join EvtIdleHolder");
            assertTrue(shown.contains("lost its Devil Fruit power due to 8 days of inactivity!"), shown);
        });
        assertTrue(Game.join("EvtIdleHolder").field_71071_by.field_70462_a.stream().noneMatch(InfusedWeaponUtils::isInfused));
    }

    // ABL-97 (its branch: logging out refreshes the fruit's activity, so a weapon idle as long before is kept)
    @Test
    void loggingOutRefreshesTheFruitSoItsWeaponIsKept() throws IOException {
        Game.join("EvtIdleLeaver");
        Game.run("move 46800 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit cartaddon:inu_inu_no_mi_model_kyubi_no_kitsune");
        ConfigMixinsTest.withBaseConfig(SIMPLE_LOGIC, () -> {
            ageFruitEntry("cartaddon:inu_inu_no_mi_model_kyubi_no_kitsune", 8);
            Game.run("leave EvtIdleLeaver");
            String shown = Game.run("join EvtIdleLeaver");
            assertTrue(!shown.contains("days of inactivity"), shown);
        });
        assertTrue(InfusedWeaponUtils.isInfused(Game.join("EvtIdleLeaver").func_184614_ca()));
        Game.run("/blade dfweapon remove");
    }
}
