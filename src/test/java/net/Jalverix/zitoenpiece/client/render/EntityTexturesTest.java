/*
 * Spawns mod entities three blocks in front of a looking player and sets their kind through the
 * entity's own setter. It then checks that the entity's line in the player's next frame names the
 * expected texture. spawn reads the entity id from the console reply and fetches the entity from
 * the server world. frameLine ticks, reads the frame, removes the entity and returns its line.
 */
package net.Jalverix.zitoenpiece.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.Jalverix.zitoenpiece.entities.civilian.CivilianType;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;

/** Entities of the mod drawn in the frame of a player looking at them, with the texture their kind chose. */
class EntityTexturesTest {

    private static Entity spawn(String type, int x) {
        Game.run("move " + x + " 64 0 -90 0");
        String shown = Game.run("spawn " + type + " " + (x + 3) + " 64 0");
        // Keeps only the digits after "with id": for example, a reply containing "with id 412"
        // yields 412. If the reply lacks that phrase, it is left whole and parseInt throws.
        int id = Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1"));
        return Game.console().getServer().func_241755_D_().func_73045_a(id);
    }

    private static String frameLine(Entity entity) {
        Game.run("tick 2");
        String frame = Game.run("frame");
        // The entity is removed before its line is searched for, so it is gone whichever way the
        // lookup ends.
        entity.func_70106_y();
        for (String line : frame.split("\n")) {
            if (line.startsWith("entity " + entity.func_145782_y() + " ")) return line;
        }
        // When no line starts with the entity's id, the whole frame is returned, so the failing
        // assertion prints everything that was drawn.
        return frame;
    }

    // CLI-59 (haki trainers look like their master)
    @Test
    void aTrainerIsDrawnAsItsSpecialtysMaster() {
        Game.join("TrainerLooker");
        HakiTrainerEntity trainer = (HakiTrainerEntity) spawn("zitoenpiece:haki_trainer", 8000);
        // The specialty is set after spawning, so the frame shows the texture the entity's current
        // kind selects.
        trainer.setSpecialty(HakiSpecialty.UNLEASHING);
        String line = frameLine(trainer);
        assertTrue(line.contains("shanks.png"), line);
    }

    // CLI-60 (civilians vary by type)
    @Test
    void aFishmanCivilianIsDrawnWithTheFishmanTexture() {
        Game.join("CivilianLooker");
        CivilianEntity civilian = (CivilianEntity) spawn("zitoenpiece:civilian", 8100);
        civilian.applyType(CivilianType.FISHMAN_2);
        String line = frameLine(civilian);
        assertTrue(line.contains("fishman_2.png"), line);
    }
}
