/*
 * Tests Harvest on a farmer. Two wheat crops are grown to full age on farmland with bone meal. The
 * ability must then reap them, leave both replanted at age 0, add two wheat to the inventory and
 * award 2.0 experience. The second test uses bare ground and expects the nothing-ready message.
 */
package net.Jalverix.zitoenpiece.abilities.profession.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.CropsBlock;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;

class HarvestAbilityTest {

    /**
     * Reads the AGE property of the crop at (x, 64, z) in the player's server world; if the block
     * there has no such property, the lookup throws.
     */
    private static int age(ServerPlayerEntity player, int x, int z) {
        return player.func_71121_q().func_180495_p(new BlockPos(x, 64, z)).func_177229_b(CropsBlock.field_176488_a);
    }

    // ABL-32 (the ripe wheat around is harvested and sown again, one experience a crop)
    @Test
    void harvestReapsTheRipeWheatAroundTheFarmer() {
        ServerPlayerEntity player = Game.join("WheatReaper");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random (a Talented Learner learns double)
        Game.run("move 55000.5 64 0.5");
        Game.run("/profession set farmer");
        Game.run("/profession setlevel 5");
        // For z of 0 and 1, farmland goes at y 63, seeds are sown by clicking it, and bone meal is
        // then clicked onto the crop at y 64 until its age reaches 7.
        for (int z = 0; z < 2; z++) {
            Game.run("place minecraft:farmland 55001 63 " + z);
            Game.run("give minecraft:wheat_seeds");
            Game.run("click 55001 63 " + z);
            Game.run("give minecraft:bone_meal 8");
            while (age(player, 55001, z) < 7) Game.run("click 55001 64 " + z); // bone meal, as a player ripens crops
        }
        Game.run("give minecraft:air");
        String shown = Game.run("ability zitoenpiece:harvest");
        assertTrue(shown.contains("Harvest used"), shown);
        Game.run("tick 70");

        // A total age of 0 shows each ripe crop was reaped and sown again rather than left
        // standing.
        assertEquals(0, age(player, 55001, 0) + age(player, 55001, 1));
        // Wheat is counted over the main inventory only; one wheat for each of the two ripe crops
        // gives 2.
        assertEquals(2, player.field_71071_by.field_70462_a.stream().filter(stack -> stack.func_77973_b() == Items.field_151015_O).mapToInt(stack -> stack.func_190916_E()).sum());
        String info = Game.run("/profession info");
        // 2.0 is one experience per crop, which holds only with the trait set to TRAITLESS above.
        assertTrue(info.contains("XP: §b2.0 /"), info);
    }

    // ABL-32 (nothing ripe: nothing harvested)
    @Test
    void harvestFindsNothingReadyOnBareGround() {
        Game.join("BareReaper");
        Game.run("move 55100.5 64 0.5");
        Game.run("/profession set farmer");
        Game.run("/profession setlevel 5");
        Game.run("ability zitoenpiece:harvest");
        String shown = Game.run("tick 50");
        assertTrue(shown.contains("Nothing here is ready."), shown);
    }
}
