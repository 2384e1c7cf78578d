package net.Jalverix.zitoenpiece.worldevent.hunt;

/**
 * One way to put points on the board.
 *
 * Which objectives count at all depends on which faction the hunter serves -- that
 * filtering is {@link HuntRewards}' job. This is just the vocabulary.
 */
public enum HuntObjective
{
	/**
	 * A new constant gets the default of 1 point in HuntRewards.pointsFor, and null (never counts)
	 * in objectiveFor, until both switches name it.
	 */
	SERVANT_KILLED		("Servants Culled"),
	SERVANT_FREED		("Servants Freed"),
	CELESTIAL_SLAIN		("Celestials Slain"),
	CELESTIAL_PROTECTED	("Celestials Guarded"),
	RAIDER_KILLED		("Raiders Killed"),
	RESTRAINED			("Prisoners Taken"),
	KNIGHT_SLAIN		("Knights Slain");

	private final String displayName;

	HuntObjective(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}
}
