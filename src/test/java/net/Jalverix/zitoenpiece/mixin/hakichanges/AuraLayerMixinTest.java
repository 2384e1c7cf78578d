/*
 * Checks the kenbunshoku aura layer two ways. The first renders the layer by hand into a vertex
 * builder that records each colour it is given. The second reads the harness's frame report for
 * players inside and outside the viewer's sense range. Each test places its players at x 6600 and
 * above, apart from other tests.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;

class AuraLayerMixinTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void aMarineSeesAnotherMarinesAuraInTheAllyColour() {
        ServerPlayerEntity target = Game.join("AuraMarineSeen");
        Game.run("faction marine");
        Game.run("move 6600 64 0");
        Game.join("AuraMarineViewer");
        Game.run("faction marine");
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        Game.run("tick 1");
        Minecraft mc = Minecraft.func_71410_x();
        // The client player is moved to two blocks from the target before the layer is drawn.
        mc.field_71439_g.func_70107_b(6602, 64, 0);

        List<int[]> colours = new ArrayList<>();
        // Only the colour call is overridden. It records each red, green and blue triple and
        // returns this so that chained vertex calls go on; every other method is the interface's
        // own default.
        IVertexBuilder glow = new IVertexBuilder() {
            @Override
            public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
                colours.add(new int[] {red, green, blue});
                return this;
            }
        };
        // Every render type is given the same recording builder, so all colours end up in one
        // list.
        IRenderTypeBuffer buffer = type -> glow;
        AuraLayer layer = new AuraLayer(mc.func_175598_ae().getSkinMap().get("default"));
        layer.func_225628_a_(new MatrixStack(), buffer, 15728880, target, 0, 0, 0, 0, 0, 0);
        // Only the first recorded colour is checked: 170, 0, 255 is expected when one marine views
        // another.
        assertEquals("[170, 0, 255]", Arrays.toString(colours.get(0)));
    }

    /** The line of the last frame that tells how the player was drawn. */
    private static String drawn(ServerPlayerEntity player) {
        // Matches the entity id followed by a space, so that id 12 does not match a line for 123.
        // Returns an empty string when the player was not drawn.
        for (String line : Game.run("frame").split("\n")) {
            if (line.startsWith("entity " + player.func_145782_y() + " ")) return line;
        }
        return "";
    }

    /** The aura layer of the player renderer draws a glow ("lightning") around those the viewer senses, 20 blocks untrained. */
    @Test
    void theAuraShowsThoseWithinTheViewersSenseRangeOnly() {
        // The viewer at 6700 has near 10 blocks away and far 25 blocks away, on either side of the
        // 20-block untrained range.
        ServerPlayerEntity near = Game.join("AuraRangeNear");
        Game.run("move 6710 64 0");
        ServerPlayerEntity far = Game.join("AuraRangeFar");
        Game.run("move 6725 64 0");
        Game.join("AuraRangeViewer");
        Game.run("move 6700 64 0");
        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        Game.run("tick 2");
        assertTrue(drawn(near).contains("lightning"), drawn(near));
        String farLine = drawn(far);
        // The far player must still have a line, or a missing line would pass the no-lightning
        // check.
        assertTrue(farLine.startsWith("entity ") && !farLine.contains("lightning"), farLine);
    }
}
