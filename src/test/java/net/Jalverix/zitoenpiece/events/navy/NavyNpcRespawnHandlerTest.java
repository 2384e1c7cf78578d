package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

class NavyNpcRespawnHandlerTest {

    // EVT-97 (navy base NPCs stay alive)
    @Test
    void aKilledRecruiterIsBroughtBackWhereItWasPlaced() {
        ServerPlayerEntity player = Game.join("FaultsBaseKeeper");
        Game.run("move 5900 64 0");
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn zitoenpiece:marine_recruiter 5902 64 0"));
        assertTrue(spawned.find());
        Game.run("kill " + spawned.group(1));
        AxisAlignedBB base = new AxisAlignedBB(5892, 54, -10, 5912, 74, 10);
        assertEquals(0, player.field_70170_p.func_175647_a(MarineRecruiterEntity.class, base, Entity::func_70089_S).size());

        Game.run("tick 600");
        assertEquals(1, player.field_70170_p.func_175647_a(MarineRecruiterEntity.class, base, Entity::func_70089_S).size());
    }
}
