package net.Jalverix.zitoenpiece.data.entity.hakuba;

/**
 * Tunable configuration values for the Hakuba mode system.
 * <p>
 * All constants are public static final for easy reference across classes.
 */
public final class HakubaConfig {

    /**
     * Base chance (0.0 – 1.0) to enable Hakuba when the player is knocked down.
     * Roll is performed on the player themselves using their personal RNG.
     */
    public static final float ACTIVATE_ON_KNOCKDOWN_CHANCE = 0.25f;

    /**
     * Base chance (0.0 – 1.0) to enable Hakuba from the knocked_out effect.
     */
    public static final float ACTIVATE_ON_KNOCKED_OUT_CHANCE = 0.15f;

    /**
     * Chance (0.0 – 1.0) to auto-sleep Hakuba when a player in Hakuba receives the
     * {@link net.Jalverix.zitoenpiece.init.ModEffects#KNOCKED_OUT knocked_out} effect.
     * <p>
     * Only applies while Hakuba is active; does nothing for players who are not in mode.
     */
    public static final float SLEEP_ON_KNOCKED_OUT_CHANCE = 0.35f;

    /**
     * Movement speed bonus.
     */
    public static final double MOVEMENT_SPEED_BONUS = 0.3;

    /**
     * Damage multiplier applied to all outgoing damage.
     */
    public static final float DAMAGE_MULT = 1.2f;

    /**
     * Minimum HP fraction to restore on activation (0.0 – 1.0).
     * If the player's current HP is below this fraction, they are healed to it.
     */
    public static final float ACTIVATION_HP_FLOOR_FRACTION = 0.5f;

    /**
     * Hunger exhaustion added per server tick while Hakuba is active.
     */
    public static final float HUNGER_EXHAUSTION_PER_TICK = 0.05f;

    /**
     * AI goal search radius in blocks for finding targets while Hakuba is active.
     */
    public static final double AI_TARGET_SEARCH_RADIUS = 32.0;

    /**
     * AI movement speed while attacking.
     */
    public static final double AI_MOVE_SPEED = 0.3;

    /**
     * AI attack reach in blocks.
     */
    public static final double AI_ATTACK_RANGE = 3.0;

    /**
     * Holds constants only and is never instantiated. HakubaHelper tests the chances as
     * nextFloat() < chance, so 0.25 succeeds about one roll in four, 0 never succeeds and 1 always
     * does. ACTIVATION_HP_FLOOR_FRACTION 0.5 on a 20 HP player raises anyone below 10 HP to 10.
     */
    private HakubaConfig() {}
}
