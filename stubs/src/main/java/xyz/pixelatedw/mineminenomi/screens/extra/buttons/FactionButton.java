// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.ITextComponent;

/** A button of the base mod's screens, drawn in its own style. */
public class FactionButton extends Button {
    public FactionButton(int x, int y, int width, int height, ITextComponent message, Button.IPressable onPress) {
        super(x, y, width, height, message, onPress);
    }
}
