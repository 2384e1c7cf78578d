package net.Jalverix.zitoenpiece.client.denden;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.denden.DenDenColors;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;

/** The Personal Den Den Mushi takes its owner's colours, sampled from his skin on his client. */
class DenDenSkinTintTest {

    // CLI-22 (den den mushi tint: the owner's skin is sampled every 100 client ticks and his snail is tinted with it)
    @Test
    void theOwnersSnailTakesTheColoursOfHisSkin() {
        ServerPlayerEntity player = Game.join("CliTintedOwner");
        Game.run("move 88000 64 88000");
        // His skin: a red shirt front and blue trousers on the sheet his client draws him with (pixels are ABGR).
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientPlayerEntity client = minecraft.field_71439_g;
        NativeImage skin = new NativeImage(64, 64, true);
        for (int y = 20; y < 32; y++) {
            for (int x = 20; x < 28; x++) skin.func_195700_a(x, y, 0xFF3333CC);
            for (int x = 4; x < 8; x++) skin.func_195700_a(x, y, 0xFFAA4411);
        }
        minecraft.func_110434_K().func_229263_a_(client.func_110306_p(), new DynamicTexture(skin));
        // His snail, made as crafting makes it: the crafted hook stamps him as its owner.
        Game.run("give zitoenpiece:personal_den_den_mushi");
        ItemStack snail = player.func_184614_ca();
        snail.func_77973_b().func_77622_d(snail, player.field_70170_p, player);

        Game.run("tick 100");
        assertEquals(0xCC3333, DenDenColors.getPrimary(player.func_184614_ca()));
        assertEquals(0x1144AA, DenDenColors.getSecondary(player.func_184614_ca()));
        assertEquals(0xCC3333, minecraft.func_184125_al().func_186728_a(client.func_184614_ca(), 0));
    }
}
