// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

public class PlankButton {
}
