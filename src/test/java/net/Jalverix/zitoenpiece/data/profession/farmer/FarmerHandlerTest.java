package net.Jalverix.zitoenpiece.data.profession.farmer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.CropsBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;

class FarmerHandlerTest {

    // DAT-106
    @Test
    void wheatSownOnFarmlandGrowsUnderTheSky() {
        ServerPlayerEntity player = Game.join("WheatSower");
        Game.run("move 10100 64 0");
        Game.run("give minecraft:wheat_seeds 64");
        for (int i = 0; i < 64; i++) {
            Game.run("place minecraft:farmland " + (10100 + i % 8) + " 63 " + (2 + i / 8));
            Game.run("click " + (10100 + i % 8) + " 63 " + (2 + i / 8));
        }
        // Morning (the operator's /time set day): a crop grows only in daylight, one random tick in about 13.
        player.func_71121_q().func_241114_a_(1000L);
        Game.run("tick 4000");
        int grown = 0;
        for (int i = 0; i < 64; i++) {
            grown += player.func_71121_q().func_180495_p(new BlockPos(10100 + i % 8, 64, 2 + i / 8)).func_177229_b(CropsBlock.field_176488_a);
        }
        assertTrue(grown > 0);
    }

    /** Sows wheat on farmland at x 64 z and ripens it with bone meal, as a player does, then breaks it; true when extra wheat dropped. */
    private static boolean reapRipeWheat(ServerPlayerEntity player, int x, int z) {
        Game.run("place minecraft:farmland " + x + " 63 " + z);
        Game.run("give minecraft:wheat_seeds");
        Game.run("click " + x + " 63 " + z);
        Game.run("give minecraft:bone_meal 8");
        BlockPos pos = new BlockPos(x, 64, z);
        while (player.func_71121_q().func_180495_p(pos).func_177229_b(CropsBlock.field_176488_a) < 7) Game.run("click " + x + " 64 " + z);
        Game.run("break " + x + " 64 " + z);
        boolean extra = false; // a broken block drops nothing here: wheat on the ground is Green Thumb's
        for (Entity entity : player.func_71121_q().getAllEntities()) {
            extra |= entity instanceof ItemEntity && ((ItemEntity) entity).func_92059_d().func_77973_b() == Items.field_151015_O
                    && entity.func_226277_ct_() > x && entity.func_226277_ct_() < x + 1 && entity.func_226281_cx_() > z && entity.func_226281_cx_() < z + 1;
        }
        return extra;
    }

    // ABL-33 (Green Thumb: a grown crop broken by a skilled farmer now and then drops its wheat twice)
    @Test
    void aSkilledFarmerSometimesReapsExtraWheat() {
        ServerPlayerEntity player = Game.join("GreenThumb");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 55500 64 0");
        Game.run("/profession set farmer");
        Game.run("/profession setlevel 9");
        boolean extra = false;
        for (int z = 0; z < 40 && !extra; z++) extra = reapRipeWheat(player, 55501, z);
        assertTrue(extra);
    }

    // ABL-33 (no Green Thumb below level 3: the harvest pays its experience only)
    @Test
    void aNoviceFarmerReapsNoExtraWheat() {
        ServerPlayerEntity player = Game.join("BrownThumb");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move 55600 64 0");
        Game.run("/profession set farmer");
        Game.run("/profession setlevel 2");
        assertFalse(reapRipeWheat(player, 55601, 0));
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b1.0 /"), info); // the harvest's one
    }
}
