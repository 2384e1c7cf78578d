package net.Jalverix.zitoenpiece.data.profession.smith;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class MetalsmithHandlerTest {

    private static ServerPlayerEntity smith(String name) {
        ServerPlayerEntity smith = Game.join(name);
        TraitCapability.get(smith).setTrait(Trait.TRAITLESS); // the login roll is random (a Talented Learner learns double)
        Game.run("/profession set smith");
        Game.run("/profession setlevel 8");
        return smith;
    }

    // ABL-26 (ores the world kept over a restart count as natural: experience, and a quarter of them doubled at level 8)
    @Test
    void aSmithMiningOresLeftFromBeforeARestartEarnsAndSometimesDoublesThem() {
        smith("OreSmith");
        Game.run("move 54000 64 0");
        for (int z = 0; z < 40; z++) Game.run("place minecraft:iron_ore 54001 64 " + z);
        Game.run("restart"); // the placed ores are forgotten with the server, the blocks stay in the world
        ServerPlayerEntity smith = smith("OreSmith");
        Game.run("give minecraft:iron_pickaxe");
        boolean doubled = false;
        int broken = 0;
        while (!doubled && broken < 40) {
            Game.run("break 54001 64 " + broken++);
            for (Entity entity : smith.func_71121_q().getAllEntities()) {
                doubled |= entity instanceof ItemEntity && ((ItemEntity) entity).func_92059_d().func_77973_b() == Blocks.field_150366_p.func_199767_j()
                        && entity.func_226277_ct_() > 54000 && entity.func_226277_ct_() < 54002;
            }
        }
        assertTrue(doubled);
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b" + (3.0 * broken) + " /"), info);
    }

    // ABL-26 (an ore its smith placed pays nothing)
    @Test
    void anOrePlacedByAPlayerGivesNoExperience() {
        smith("OrePlacer");
        Game.run("move 54100 64 0");
        Game.run("place minecraft:iron_ore 54101 64 0");
        Game.run("break 54101 64 0");
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b0.0 /"), info);
    }

    // an ore dug bare-handed drops nothing, so it pays nothing
    @Test
    void anOreDugWithoutAFittingToolGivesNoExperience() {
        smith("OreFist");
        Game.run("give minecraft:air");
        Game.run("move 171008 64 8");
        Matcher spot = Pattern.compile("minecraft:iron_ore \\d+ at ([^,\\n]+)").matcher(Game.run("blocks 171000 59 0 171015 1 15"));
        assertTrue(spot.find());
        assertTrue(Game.run("dig " + spot.group(1)).contains(", not harvested"));
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b0.0 /"), info);
    }
}
