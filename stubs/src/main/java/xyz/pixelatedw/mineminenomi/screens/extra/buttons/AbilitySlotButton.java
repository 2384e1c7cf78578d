// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.AbilitySlotButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** A slot showing one ability in the base mod's screens. */
public class AbilitySlotButton extends Button {
    private final AbilityCore<?> core;

    public AbilitySlotButton(AbilityCore<?> core, int x, int y, int width, int height, Button.IPressable onPress) {
        super(x, y, width, height, new StringTextComponent(""), onPress);
        this.core = core;
    }

    public AbilityCore<?> getAbility() {
        return this.core;
    }
}
