package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class BeastkeeperAnimalHandlerTest {

    /** A level 5 beastkeeper at (x + 0.5, 64, 0.5) tames a cat weakened to 1 health beside him and releases it. */
    private static ServerPlayerEntity releasesATamedCat(String name, int x) {
        ServerPlayerEntity keeper = Game.join(name);
        TraitCapability.get(keeper).setTrait(Trait.TRAITLESS); // the login roll is random
        ServerWorld world = (ServerWorld) keeper.field_70170_p;
        Game.run("move " + x + ".5 64 0.5");
        Game.run("/profession set beastkeeper");
        Game.run("/profession setlevel 5");
        Game.run("give minecraft:air");
        String cat = Game.run("spawn minecraft:cat " + (x + 1) + ".5 64 0.5").replaceAll("(?s).*with id (\\d+).*", "$1");
        ((LivingEntity) world.func_73045_a(Integer.parseInt(cat))).func_70606_j(1.0F); // weakened, as by the keeper's fists
        assertTrue(Game.run("interact " + cat).contains("Tamed "));
        Game.run("ability zitoenpiece:beastkeeper_release_recall");
        return keeper;
    }

    // DAT-105 (the released animal kills a zombie going for its keeper: the keeper earns kill XP)
    @Test
    void aBeastkeepersCatKillsAZombieAndTheKeeperEarnsExperience() {
        ServerPlayerEntity keeper = releasesATamedCat("BeastKillKeeper", 36700);
        ServerWorld world = (ServerWorld) keeper.field_70170_p;
        LivingEntity released = (LivingEntity) world.func_217461_a(BeastkeeperDataCapability.get(keeper).getReleasedAnimalUUID());
        released.func_70606_j(released.func_110138_aP());
        String zombie = Game.run("spawn minecraft:zombie 36703.5 64 3.5").replaceAll("(?s).*with id (\\d+).*", "$1");
        LivingEntity target = (LivingEntity) world.func_73045_a(Integer.parseInt(zombie));
        target.func_70606_j(1.0F); // one bite finishes it
        Game.run("tick 100");
        assertFalse(target.func_70089_S());
        String shown = Game.run("/profession info");
        assertTrue(shown.contains("XP: §b20.0 / "), shown); // 15 for the taming, 5 for the kill
    }

    // EVT-122, DAT-104 (the released animal falls: its critical timer runs down one step a tick)
    @Test
    void aFallenAnimalsReviveTimerRunsOneTickEachTick() {
        ServerPlayerEntity keeper = releasesATamedCat("BeastCriticalKeeper", 36800);
        ServerWorld world = (ServerWorld) keeper.field_70170_p;
        IBeastkeeperData data = BeastkeeperDataCapability.get(keeper);
        Game.run("kill " + world.func_217461_a(data.getReleasedAnimalUUID()).func_145782_y());
        assertTrue(data.isAnimalCritical());
        int left = data.getCriticalTimer();
        Game.run("tick 600");
        assertEquals(left - 600, data.getCriticalTimer());
    }
}
