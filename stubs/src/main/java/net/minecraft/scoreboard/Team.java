// Stand-in for Minecraft 1.16.5: net.minecraft.scoreboard.Team.
package net.minecraft.scoreboard;

public abstract class Team {
    public abstract String func_96661_b();

    public boolean func_142054_a(Team other) { return this == other; }
}
