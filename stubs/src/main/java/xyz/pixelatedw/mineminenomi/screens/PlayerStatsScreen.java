// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen.
package xyz.pixelatedw.mineminenomi.screens;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

/** The player's stats screen of the base mod; it draws nothing of its own. */
public class PlayerStatsScreen extends Screen {
    public PlayerStatsScreen() {
        super(new StringTextComponent("Player Stats"));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.init();
    }

    /** Places the screen's own buttons (none in the stand-in). */
    protected void init() {
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.render(matrixStack, mouseX, mouseY, partialTicks);
    }

    public void render(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
