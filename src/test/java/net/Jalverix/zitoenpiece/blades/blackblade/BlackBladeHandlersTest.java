package net.Jalverix.zitoenpiece.blades.blackblade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

class BlackBladeHandlersTest {

    /** The current player, Imbuing mastered, holding a fresh katana at x. */
    private static ServerPlayerEntity imbuer(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 0");
        Game.run("/haki awaken " + name + " busoshoku");
        Game.run("/haki master imbuing 3");
        Game.run("give mineminenomi:katana");
        return player;
    }

    /**
     * One imbued hit on the victim at x + 1 (respawned there if dead), then ten ticks; answers what it showed. The
     * victim is put at one health so that a hit knocks them down and the next kills them.
     */
    private static String imbuedHit(ServerPlayerEntity killer, String victim, int x) {
        ServerPlayerEntity target = Game.join(victim);
        if (!target.func_70089_S()) {
            Game.run("respawn");
            target = Game.join(victim);
            Game.run("move " + (x + 1) + " 64 0");
        }
        target.func_70606_j(1.0F);
        Game.join(killer.func_200200_C_().getString());
        if (!HakiHelper.hasImbuingActive(killer)) Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        String shown = Game.run("attack " + target.func_145782_y());
        Game.run("tick 10");
        return shown;
    }

    private static int overuse(String name) {
        Game.join(name);
        return Integer.parseInt(Game.run("status").replaceAll("(?s).*overuse (\\d+)/.*", "$1"));
    }

    // ABL-116 (a weapon becomes a Black Blade through imbued kills)
    @Test
    void killingPlayersWithAnImbuedKatanaForgesABlackBlade() {
        Game.join("ForgeVictim");
        Game.run("move 43501 64 0");
        ServerPlayerEntity killer = imbuer("BladeForger", 43500);
        String shown = "";
        for (int hit = 0; hit < 150 && !shown.contains("Your blade has become a Black Blade!"); hit++) {
            shown = imbuedHit(killer, "ForgeVictim", 43500);
        }
        assertTrue(shown.contains("[BladeForger] §7The blade's true grade is revealed: "), shown);
        String info = Game.run("/blade blackblade info");
        assertTrue(info.contains("Status: §0§lBlack Blade") && info.contains("Forged by: §fBladeForger"), info);
        assertTrue(killer.func_184614_ca().func_77978_p().func_74767_n("Unbreakable"));
    }

    // ABL-116 (the forger's death ends the kill streak)
    @Test
    void theKillStreakEndsWithTheForgersDeath() {
        Game.join("StreakVictim");
        Game.run("move 43601 64 0");
        ServerPlayerEntity killer = imbuer("StreakKiller", 43600);
        for (int hit = 0; hit < 4 && !Game.run("/blade blackblade info").contains("Kill Streak: §e1"); hit++) {
            imbuedHit(killer, "StreakVictim", 43600);
        }
        assertTrue(Game.run("/blade blackblade info").contains("Kill Streak: §e1"));
        Item katana = killer.func_184614_ca().func_77973_b();
        Game.run("kill " + killer.func_145782_y());
        Game.run("respawn");
        Game.run("move 43600 64 0");
        Game.run("tick 40"); // the katana dropped at death is picked up again, into the first free slot
        List<ItemStack> slots = Game.console().getPlayer().field_71071_by.field_70462_a;
        for (int slot = 0; slot < 9; slot++) {
            if (slots.get(slot).func_77973_b() == katana) Game.run("hotbar " + (slot + 1));
        }
        String info = Game.run("/blade blackblade info");
        assertTrue(info.contains("Kill Streak: §e0"), info);
    }

    // ABL-117 (a Black Blade bears the overuse of the Imbuing on it)
    @Test
    void imbuingABlackBladeBuildsNoOveruse() {
        imbuer("PlainImbuer", 43700);
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        imbuer("BlackImbuer", 43710);
        Game.run("/blade blackblade forge");
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        Game.run("tick 20");
        assertEquals(20, overuse("PlainImbuer"));
        assertEquals(0, overuse("BlackImbuer"));
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        Game.join("PlainImbuer");
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
    }

    // ABL-118 (a Black Blade is named in dark purple and drawn with its haki model)
    @Test
    void aBlackBladeShowsItselfInTheTooltipAndTheHand() {
        Game.join("BlackBladeShower");
        Game.run("move 43800 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade blackblade forge");
        String tooltip = Game.run("tooltip");
        assertTrue(tooltip.startsWith("§5item.mineminenomi.katana\n") && tooltip.contains("\n§5§lBlack Blade\n"), tooltip);
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.contains("hand main_hand drawn holding item.mineminenomi.katana (haki 1.0)"), frame);
    }

    // ABL-118 (a plain katana takes the haki model only while imbued)
    @Test
    void aPlainKatanaTakesTheHakiModelOnlyWhileImbued() {
        imbuer("HakiModelHolder", 43900);
        Game.run("tick 1");
        assertTrue(Game.run("frame").contains("hand main_hand drawn holding item.mineminenomi.katana (haki 0.0)"));
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        Game.run("tick 1");
        String frame = Game.run("frame");
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        assertTrue(frame.contains("hand main_hand drawn holding item.mineminenomi.katana (haki 1.0)"), frame);
    }
}
