package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.MarineInstructorEntity;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.server.ServerWorld;

class NavyBaseNpcTest {

    // EVT-97 (a base-mod marine base is recorded as its chunk loads, and manned while a player is near); DAT-48 (a
    // killed recruiter comes back to the base once the respawn cooldown is over)
    @Test
    void aMarineBaseIsMannedAndItsRecruiterComesBack() {
        Game.join("NavyBaseVisitor");
        Game.run("structure mineminenomi:marine_small_base 6500 0");
        Game.run("move 104008 64 40");
        Game.run("tick 600");
        ServerWorld world = Game.console().getPlayer().func_71121_q();
        AxisAlignedBB base = new AxisAlignedBB(103984, 56, -16, 104032, 89, 32);
        List<MarineRecruiterEntity> recruiters = world.func_175647_a(MarineRecruiterEntity.class, base, Entity::func_70089_S);
        assertEquals(1, recruiters.size());
        assertEquals(1, world.func_175647_a(MarineInstructorEntity.class, base, Entity::func_70089_S).size());

        Game.run("kill " + recruiters.get(0).func_145782_y());
        Game.run("tick 6000");
        assertEquals(1, world.func_175647_a(MarineRecruiterEntity.class, base, Entity::func_70089_S).size());
    }
}
