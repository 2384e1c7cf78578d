package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class ArchaeologistAbilitiesTest {

    private static ServerPlayerEntity archaeologist(String name, int level) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel " + level);
        return player;
    }

    // ABL-44
    @Test
    void brushDigsUpTheGroundButNotAPlacedBlock() {
        ServerPlayerEntity player = archaeologist("GroundBrusher", 1);
        for (int y = 63; y >= 60; y--) Game.run("break 24200 " + y + " 0");
        Game.run("move 24200.5 60 0.5 0 90");
        Game.run("ability zitoenpiece:brush");
        Game.run("tick 100");
        assertEquals(Blocks.field_150350_a, player.field_70170_p.func_180495_p(new BlockPos(24200, 59, 0)).func_177230_c());
        assertEquals(4.0D, ProfessionDataCapability.getNow(player).getProfessionExp(), 0.001D);

        Game.run("tick 100");
        Game.run("place minecraft:stone 24200 59 0");
        assertTrue(Game.run("ability zitoenpiece:brush").contains("There is nothing buried here."));
    }

    // ABL-45
    @Test
    void decipherTurnsAnAncientTextIntoADigSiteMap() {
        ServerPlayerEntity player = archaeologist("TextDecipherer", 5);
        Game.run("move 24300 64 0");
        assertTrue(Game.run("ability zitoenpiece:decipher").contains("You need an Ancient Text"));

        Game.run("give zitoenpiece:ancient_text");
        Game.run("ability zitoenpiece:decipher");
        String shown = Game.run("tick 300");
        assertTrue(shown.contains("The text mentions a place: "), shown);
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == ModItems.DIG_SITE_MAP));
        assertTrue(player.field_71071_by.field_70462_a.stream().noneMatch(stack -> stack.func_77973_b() == ModItems.ANCIENT_TEXT));
    }
}
