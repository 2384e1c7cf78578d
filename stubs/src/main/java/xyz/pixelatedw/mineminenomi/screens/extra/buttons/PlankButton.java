// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.ITextComponent;

/** A button of the base mod's screens, drawn in its own style. */
public class PlankButton extends Button {
    public PlankButton(int x, int y, int width, int height, ITextComponent message, Button.IPressable onPress) {
        super(x, y, width, height, message, onPress);
    }
}
