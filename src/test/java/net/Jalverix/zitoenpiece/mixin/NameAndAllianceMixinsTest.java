/*
 * Checks two mixins through the Game test harness: one that shows a player in chat under the name
 * NameFormatter formats, and one on an entity's alliance check when it is given no entity. Each
 * test joins a player of its own name.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.lastname.NameFormatter;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The mixins on the player's display name and on the alliance check of every entity. */
class NameAndAllianceMixinsTest {

    // DAT-22, DAT-24
    @Test
    void chatShowsThePlayerUnderTheFamilyName() {
        ServerPlayerEntity player = Game.join("CliFamily");
        String formatted = NameFormatter.getFormattedName(player);
        // The formatted name must differ from the login name, or the chat assertion below could
        // pass without the mixin.
        assertNotEquals("CliFamily", formatted);
        String shown = Game.run("say ahoy");
        assertTrue(shown.contains("<" + formatted + "> ahoy"), shown);
    }

    @Test
    void anEntityIsAlliedToNobodyWhenAskedAboutNoEntity() {
        Game.join("CliAlly");
        Game.run("move 3950 64 3"); // within the client's tracking range
        String shown = Game.run("spawn zitoenpiece:marine_recruiter 3950 0 0");
        // The id is the last space-separated word of the spawn reply. It is looked up in the
        // client's world, which is why the player was first moved near x 3950.
        Entity recruiter = Minecraft.func_71410_x().field_71441_e.func_73045_a(
                Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim()));
        // A null argument exercises the check's handling of a missing entity, and the answer must
        // be false.
        assertFalse(recruiter.func_184191_r((Entity) null));
    }
}
