// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.AbilitySlotButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

public class AbilitySlotButton {
}
