package net.Jalverix.zitoenpiece.data.entity.knockdown;

/**
 * Knockdown defaults:
 * - 30 second downed timer
 * - 50% HP on knockdown
 * - 15% HP on regular wake
 */
public final class KnockdownConfig {
	/**
	 * Holds constants only. At 20 ticks per second, 600 ticks is 30 seconds; WAKEUP_HP_FRACTION
	 * 0.15 on 20 max HP wakes a player at 3 HP.
	 */
	private KnockdownConfig() {}

	/** Downed duration in ticks (30 seconds). */
	public static final int KNOCKDOWN_DURATION_TICKS = 600;

	/** HP restored to on regular wake (0.15 = 15%). */
	public static final float WAKEUP_HP_FRACTION = 0.15f;

	/** HP restored to immediately when a player is DBNO'd (0.5 = 50%). */
	public static final float KNOCK_HP_FRACTION = 0.5f;

	/**
	 * Amplifier applied to the unconscious effect.
	 */
	public static final int UNCONSCIOUS_AMPLIFIER = 2;

	/**
	 * Duration for the unconscious effect, in ticks.
	 * Effectively infinite (until the effect is removed on wake).
	 */
	public static final int UNCONSCIOUS_DURATION_TICKS = 1073741823;
}
