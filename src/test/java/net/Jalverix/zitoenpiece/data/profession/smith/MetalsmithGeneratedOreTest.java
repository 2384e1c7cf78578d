package net.Jalverix.zitoenpiece.data.profession.smith;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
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

class MetalsmithGeneratedOreTest {

    // ABL-26 (iron ore the ground was made with, dug with a pickaxe: experience for each, and now and then its drops again)
    @Test
    void aSmithDiggingTheGroundsIronOreWithAPickaxeEarnsAndSometimesDoublesIt() {
        ServerPlayerEntity smith = Game.join("GroundSmith");
        TraitCapability.get(smith).setTrait(Trait.TRAITLESS); // the login roll is random (a Talented Learner learns double)
        Game.run("/profession set smith");
        Game.run("/profession setlevel 8");
        Game.run("give minecraft:iron_pickaxe");
        Game.run("move 170008 64 8");
        List<String> ores = new ArrayList<>();
        for (int chunk = 0; chunk < 4; chunk++) {
            int x = 170000 + 16 * chunk;
            Matcher spots = Pattern.compile("minecraft:iron_ore \\d+ at (.*)").matcher(Game.run("blocks " + x + " 59 0 " + (x + 15) + " 1 15"));
            if (spots.find()) for (String spot : spots.group(1).split(", ")) ores.add(spot.trim());
        }
        boolean doubled = false;
        int dug = 0;
        while (!doubled && dug < ores.size()) {
            String spot = ores.get(dug++);
            assertTrue(Game.run("dig " + spot).contains(", harvested"), spot);
            int x = Integer.parseInt(spot.split(" ")[0]);
            int z = Integer.parseInt(spot.split(" ")[2]);
            for (Entity entity : smith.func_71121_q().getAllEntities()) {
                // A broken block drops nothing here: iron ore on the ground is Metalsmith's second set of drops.
                doubled |= entity instanceof ItemEntity && ((ItemEntity) entity).func_92059_d().func_77973_b() == Blocks.field_150366_p.func_199767_j()
                        && (int) Math.floor(entity.func_226277_ct_()) == x && (int) Math.floor(entity.func_226281_cx_()) == z;
            }
        }
        assertTrue(doubled, ores.toString());
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b" + (3.0 * dug) + " /"), info);
    }
}
