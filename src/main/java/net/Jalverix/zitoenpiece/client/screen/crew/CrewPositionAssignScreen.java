/*
 * Opens a centred panel with one button per CrewPosition value for a single crew member, plus a
 * Cancel button. Choosing a position sends a CAssignCrewPositionPacket carrying the target's UUID
 * and the position's ordinal to the server, then returns to the parent screen without waiting for
 * a reply. Cancel and the close override return to the parent the same way, through close(). The
 * panel's position is computed from the screen size both when the buttons are built and when the
 * frame is drawn, so both places must use the same formula.
 */
package net.Jalverix.zitoenpiece.client.screen.crew;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.crew.CAssignCrewPositionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;

@OnlyIn(Dist.CLIENT)
public class CrewPositionAssignScreen extends Screen {
    /**
     * Buttons start 46 px below the panel top and step 23 px, while Cancel sits at PANEL_HEIGHT -
     * 26 = 124. Rows at 46, 69 and 92 end by 112, so the position buttons stay above Cancel only
     * while CrewPosition has at most three values.
     */
    private static final int PANEL_WIDTH = 200;
    private static final int PANEL_HEIGHT = 150;

    private final Screen parent;
    private final UUID targetUUID;
    private final String targetName;
    /**
     * The button for this value gets the green "(current)" label and is left inactive, so the
     * screen never re-sends the position already held.
     */
    private final CrewPosition currentPosition;

    public CrewPositionAssignScreen(Screen parent, UUID targetUUID, String targetName,
                                    CrewPosition currentPosition) {
        super(new StringTextComponent("Assign Position"));
        this.parent = parent;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
        this.currentPosition = currentPosition;
    }

    // func_231160_c_ - Builds position buttons.
    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // Centres the panel, for example a 400 x 300 screen gives left = 100 and top = 75; the
        // render method repeats the same arithmetic.
        int left = (this.field_230708_k_ - PANEL_WIDTH) / 2;
        int top = (this.field_230709_l_ - PANEL_HEIGHT) / 2;
        int buttonY = top + 46;

        for (CrewPosition position : CrewPosition.values()) {
            // Each button's lambda captures its own local copy, so it assigns the position it was
            // built for.
            final CrewPosition chosen = position;
            boolean isCurrent = position == this.currentPosition;
            // The position already held is marked and its button disabled.
            String label = position == CrewPosition.NONE
                    ? "Remove from post"
                    : position.getDisplayName();
            // The formatting codes are added after the NONE check, so the "Remove from post" text
            // is coloured the same way as any other held position.
            if (isCurrent)
                label = TextFormatting.GREEN + label + TextFormatting.GRAY + "  (current)";
            FactionButton button = new FactionButton(left + 14, buttonY, PANEL_WIDTH - 28, 20,
                    new StringTextComponent(label), btn -> this.assign(chosen));
            button.field_230693_o_ = !isCurrent;
            this.func_230480_a_(button);
            buttonY += 23;
        }

        this.func_230480_a_(new FactionButton(left + 14, top + PANEL_HEIGHT - 26, PANEL_WIDTH - 28, 20,
                new StringTextComponent("Cancel"), btn -> this.close()));
    }

    private void assign(CrewPosition position) {
        // The position travels as its ordinal, so the server's mapping depends on CrewPosition
        // keeping the same declaration order.
        ModNetwork.sendToServer(new CAssignCrewPositionPacket(targetUUID, position.ordinal()));
        this.close();
    }

    private void close() {
        Minecraft.func_71410_x().func_147108_a(this.parent);
    }

    // func_230430_a_ - Draws the panel behind the buttons.
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Order matters: background, then frame and header, then super last so the buttons are
        // drawn on top of the panel.
        this.func_230446_a_(matrixStack);

        int left = (this.field_230708_k_ - PANEL_WIDTH) / 2;
        int top = (this.field_230709_l_ - PANEL_HEIGHT) / 2;

        // Frame.
        func_238467_a_(matrixStack, left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT,
                0xEE0A0A0A);
        // Four 1 px strips in the same colour outline the dark fill that was drawn first.
        func_238467_a_(matrixStack, left, top, left + PANEL_WIDTH, top + 1, 0xFF8B7355);
        func_238467_a_(matrixStack, left, top + PANEL_HEIGHT - 1, left + PANEL_WIDTH,
                top + PANEL_HEIGHT, 0xFF8B7355);
        func_238467_a_(matrixStack, left, top, left + 1, top + PANEL_HEIGHT, 0xFF8B7355);
        func_238467_a_(matrixStack, left + PANEL_WIDTH - 1, top, left + PANEL_WIDTH,
                top + PANEL_HEIGHT, 0xFF8B7355);

        // Header.
        func_238471_a_(matrixStack, this.field_230712_o_,
                TextFormatting.GOLD + "Assign Position",
                left + PANEL_WIDTH / 2, top + 12, 0xFFFFFF);
        // The target's name is shown in grey under the gold title, both centred on the panel.
        func_238471_a_(matrixStack, this.field_230712_o_, this.targetName,
                left + PANEL_WIDTH / 2, top + 27, 0xAAAAAA);

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean func_231177_au__() {
        return false;
    }

    // onClose - Returns to the parent screen.
    @Override
    public void func_231175_as__() {
        this.close();
    }
}
