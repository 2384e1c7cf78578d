// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel.
package xyz.pixelatedw.mineminenomi.screens.extra.panels;

public class CrewMembersListPanel {
}
