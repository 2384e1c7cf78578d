// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen.
package xyz.pixelatedw.mineminenomi.screens;

public class PlayerStatsScreen {
}
