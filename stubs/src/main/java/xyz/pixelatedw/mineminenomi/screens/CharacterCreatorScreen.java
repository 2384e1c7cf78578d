// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen.
package xyz.pixelatedw.mineminenomi.screens;

public class CharacterCreatorScreen {
}
