/*
 * Tests that a command-set fruit infusion reaches the held katana's tag only after a wait. Before
 * the wait there is no fruit id key. Forty ticks later the id and a true compatibility flag are
 * present, and the infusion is then removed.
 */
package net.Jalverix.zitoenpiece.blades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;

class WeaponCapabilitySyncHandlerTest {

    // ABL-102 (the infusion and the rolled compatibility are mirrored into the weapon's tags by the periodic sync)
    @Test
    void theInfusionIsMirroredIntoTheWeaponsTags() {
        ServerPlayerEntity player = Game.join("TagMirrorer");
        Game.run("move 46950 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade dfweapon devilfruit ryu_ryu_no_mi_model_pteranodon");
        assertFalse(player.func_184614_ca().func_77978_p().func_74764_b("InfusedFruitId"), "not before the sync");
        Game.run("tick 40");
        CompoundNBT tag = player.func_184614_ca().func_77978_p();
        // The command named the fruit without a namespace, yet the tag must hold it with the
        // mineminenomi prefix.
        assertEquals("mineminenomi:ryu_ryu_no_mi_model_pteranodon", tag.func_74779_i("InfusedFruitId"));
        assertTrue(tag.func_74767_n("CompatibilityRolled"));
        Game.run("/blade dfweapon remove");
    }
}
