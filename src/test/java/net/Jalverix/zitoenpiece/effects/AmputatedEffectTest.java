package net.Jalverix.zitoenpiece.effects;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class AmputatedEffectTest {

    // WLD-46 (Law's Room amputates the marine he fights, an enemy of his faction, who can't move while it lasts)
    @Test
    void lawAmputatesTheMarineInHisRoom() {
        ServerPlayerEntity marine = Game.join("AmputeeMarine");
        Game.run("faction marine");
        Game.run("move 3700.5 64 500.5");
        marine.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D); // to outlast Law's blows
        marine.func_70606_j(1000.0F);
        String id = Game.run("spawn zitoenpiece:law 3708.5 64 500.5").replaceAll("(?s).*with id (\\d+).*", "$1").trim();
        LawEntity law = (LawEntity) marine.func_71121_q().func_73045_a(Integer.parseInt(id));
        Game.run("attack " + id); // he turns on the one who hit him
        for (int i = 0; i < 30 && !marine.func_70644_a(ModEffects.AMPUTATED.get()); i++) Game.run("tick 10");
        String state = law.func_70638_az() + " room " + law.isRoomActive();
        Game.run("kill " + id);
        assertTrue(marine.func_70644_a(ModEffects.AMPUTATED.get()), state);
        assertTrue(marine.func_70644_a(xyz.pixelatedw.mineminenomi.init.ModEffects.MOVEMENT_BLOCKED.get()));
    }
}
