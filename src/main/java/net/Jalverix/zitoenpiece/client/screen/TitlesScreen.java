/*
 * Shows the player's titles. Each setup call builds a TitlesListPanel for the client player,
 * placed relative to the screen centre, and passes it to func_230481_d_. Rendering draws the
 * background, two board textures at the same spot with raised blit offsets, and a "Titles" heading
 * 12 px above the board. It then draws super's widgets and lastly the panel, so the list lies over
 * the boards.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class TitlesScreen extends Screen {

    private static final ResourceLocation BG = new ResourceLocation("mineminenomi", "textures/gui/board.png");

    private TitlesListPanel panel;

    public TitlesScreen() {
        super(new StringTextComponent("Titles"));
    }

    public static void open() {
        Minecraft.func_71410_x().func_147108_a(new TitlesScreen());
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // The panel is rebuilt on every setup call, so a new size gives a new panel with fresh
        // positions. The 210 px width starts 102 px left of the centre, inside the 250 px board.
        this.panel = new TitlesListPanel(
                this,
                this.field_230706_i_.field_71439_g,
                (this.field_230708_k_ / 2) - 102,
                (this.field_230709_l_ / 2) - 92,
                210,
                130  // 130px tall (about 6-7 rows)
        );

        this.func_230481_d_(panel);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(stack);

        // Draw Background Boards (230px height)
        int posX = this.field_230708_k_;
        int posY = this.field_230709_l_;

        // Board, drawn with a raised blit offset
        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("mineminenomi", "textures/gui/board.png"));
        // Each raise is undone by the matching subtraction right after the blit, so later drawing
        // uses the original offset.
        this.func_230926_e_(this.func_230927_p_() + 100);
        this.func_238474_b_(stack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);
        // Overlay board, drawn with a higher blit offset
        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("mineminenomi", "textures/gui/blank_new.png"));
        this.func_230926_e_(this.func_230927_p_() + 200);
        this.func_238474_b_(stack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 200);

        // Title above the board
        func_238471_a_(stack, this.field_230712_o_, "Titles", this.field_230708_k_ / 2, (this.field_230709_l_ - 230) / 2 - 12, 0xFFFFFF);

        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);

        // Draw List
        panel.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }
    @Override
    public boolean func_231177_au__() {
        return false; // Don't pause the game
    }
}
