// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen.
package xyz.pixelatedw.mineminenomi.screens;

public class CrewDetailsScreen {
}
