// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.buttons.TexturedIconButton.
package xyz.pixelatedw.mineminenomi.screens.extra.buttons;

public class TexturedIconButton {
}
