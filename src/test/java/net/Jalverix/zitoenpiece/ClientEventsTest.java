/*
 * Client-side checks run inside a live game through the Game harness. Each test joins under its
 * own player name and then asks the client's registries which renderer or render layer the mod
 * installed. The checks cover Katakuri's entity renderer, the limb layer on every player skin
 * renderer, three block-entity renderers and the tangerine crop's render layer.
 */
package net.Jalverix.zitoenpiece;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.render.KatakuriRenderer;
import net.Jalverix.zitoenpiece.client.render.LimbLayerRenderer;
import net.Jalverix.zitoenpiece.client.render.LockdownValveRenderer;
import net.Jalverix.zitoenpiece.client.render.NewspaperPackageTileEntityRenderer;
import net.Jalverix.zitoenpiece.client.render.TerritoryCoreRenderer;
import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;

class ClientEventsTest {

    // CLI-58 (the mod's entities are drawn: Katakuri's renderer)
    @Test
    void katakuriIsDrawnByItsOwnRenderer() {
        ServerPlayerEntity player = Game.join("FaultsRenderer");
        // The spawn command's output contains "with id N", and the group captures N so the entity
        // can be fetched from the player's world.
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn zitoenpiece:katakuri 6000 64 0"));
        assertTrue(spawned.find());
        Entity katakuri = player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        // Asks the client's entity render manager which renderer it would use for this exact
        // entity.
        Object renderer = Minecraft.func_71410_x().func_175598_ae().func_78713_a(katakuri);
        assertTrue(renderer instanceof KatakuriRenderer);
        // Removes Katakuri so the entity does not linger after this test.
        katakuri.func_70106_y();
    }

    @Test
    void theLimbLayerComesWithTheClientsOwnLogin() throws NoSuchMethodException {
        Game.join("FaultsLimbs");
        // The skin map holds a PlayerRenderer for each player model, so the layer must be present
        // on every one, not just the default.
        for (PlayerRenderer renderer : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values()) {
            assertTrue(renderer.getLayers().stream().anyMatch(layer -> layer instanceof LimbLayerRenderer));
        }
        // The client of a dedicated server sees only its own login event, never the server's.
        ClientForgeEvents.class.getMethod("onPlayerLoggedIn", ClientPlayerNetworkEvent.LoggedInEvent.class);
    }

    // CLI-62 (the core, valve and newspaper package are drawn by their own block-entity renderers)
    @Test
    void theModsBlockEntitiesAreDrawnByTheirOwnRenderers() {
        Game.join("FaultsBlockEntities");
        // The client's shared block-entity render dispatcher, which looks up the renderer
        // registered for each tile entity type.
        TileEntityRendererDispatcher dispatcher = TileEntityRendererDispatcher.field_147556_a;
        assertTrue(dispatcher.getRenderer(ModTileEntities.TERRITORY_CORE.get()) instanceof TerritoryCoreRenderer);
        assertTrue(dispatcher.getRenderer(ModTileEntities.LOCKDOWN_VALVE.get()) instanceof LockdownValveRenderer);
        assertTrue(dispatcher.getRenderer(ModTileEntities.NEWSPAPER_PACKAGE.get()) instanceof NewspaperPackageTileEntityRenderer);
    }

    // CLI-63 (the blessed tangerine crop is drawn as a cutout)
    @Test
    void theBlessedTangerineCropIsDrawnAsACutout() {
        Game.join("FaultsCropLayer");
        // Compares the render type's string form with "cutout". A crop left solid or set to
        // translucent would give a different string and fail.
        assertEquals("cutout", RenderTypeLookup.getRenderLayer(ModBlocks.BLESSED_TANGERINE_CROP.get()).toString());
    }
}
