/*
 * Collects a name for the territory core at corePos and answers the server with at most one
 * SetTerritoryLabelPacket. Confirming by button, Enter or numpad Enter validates the trimmed text
 * and sends it; an invalid name only shows an error and keeps the screen open. Any other exit,
 * such as Cancel, the func_231175_as__ override or the func_231164_f_ hook, sends an empty label
 * instead. The resolved flag limits this to one packet, because a confirmed exit still passes
 * through both overrides afterwards.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.SetTerritoryLabelPacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * GUI for naming a Territory Core.
 * Sends SetTerritoryLabelPacket to the server on confirm.
 */
public class TerritoryNameScreen extends Screen {

    private final BlockPos corePos;
    private TextFieldWidget textField;
    private String errorMessage = "";
    /**
     * It becomes true before any packet is sent, and every send path checks it first.
     */
    private boolean resolved = false;

    public TerritoryNameScreen(BlockPos pos) {
        super(new StringTextComponent("Enter your territory name"));
        this.corePos = pos;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        textField = new TextFieldWidget(this.field_230712_o_, centerX - 100, centerY - 20, 200, 20, new StringTextComponent(""));
        // The 20-character limit matches the upper bound of the name pattern in onConfirm.
        textField.func_146203_f(20);
        textField.func_146195_b(true);
        this.field_230705_e_.add(textField);
        this.func_231035_a_(textField);

        this.func_230480_a_(new Button(centerX - 100, centerY + 10, 95, 20, new TranslationTextComponent("gui.zitoenpiece.confirm"), button -> onConfirm()));
        this.func_230480_a_(new Button(centerX + 5, centerY + 10, 95, 20, new TranslationTextComponent("gui.zitoenpiece.cancel"), button -> this.func_231175_as__()));
    }

    private void onConfirm() {
        String name = textField.func_146179_b().trim();
        // Examples: "  Red Base " trims to "Red Base" and passes; an empty or all-space entry
        // fails the minimum of one character; "Base-1" fails on the hyphen.
        if (!name.matches("^[A-Za-z0-9_ ]{1,20}$")) {
            errorMessage = TextFormatting.RED + "Invalid name! Use letters, numbers, underscores, spaces.";
            return;
        }
        // Set before sending and closing, so the close override and removal hook that run next do
        // not send an empty label as well.
        resolved = true;
        ModNetwork.sendToServer(new SetTerritoryLabelPacket(corePos, name));
        this.func_231175_as__();
    }

    @Override
    public void func_231175_as__() {
        if (!resolved) {
            resolved = true;
            // Closed without confirming: send an empty label
            ModNetwork.sendToServer(new SetTerritoryLabelPacket(corePos, ""));
        }
        super.func_231175_as__();
    }

    @Override
    public void func_231164_f_() {
        // Called whenever the screen is removed
        if (!resolved) {
            resolved = true;
            ModNetwork.sendToServer(new SetTerritoryLabelPacket(corePos, ""));
        }
        super.func_231164_f_();
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        int centerX = this.field_230708_k_ / 2;
        func_238471_a_(matrixStack, this.field_230712_o_, "Enter your territory name", centerX, this.field_230709_l_ / 2 - 50, 0xFFFFFF);

        // The text field is drawn here, after super and the heading, so it appears above them.
        textField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        if (!errorMessage.isEmpty()) {
            func_238471_a_(matrixStack, this.field_230712_o_, errorMessage, centerX, this.field_230709_l_ / 2 + 35, 0xFF5555);
        }
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys are consumed without reaching super, so the text field does not also
        // receive them.
        if (keyCode == 257 /* Enter */ || keyCode == 335 /* Numpad Enter */) {
            onConfirm();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }
}
