// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

public class FactionButton {
}
