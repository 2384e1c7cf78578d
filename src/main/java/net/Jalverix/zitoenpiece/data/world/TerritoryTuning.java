package net.Jalverix.zitoenpiece.data.world;

/**
 * Compiled balance constants for the territory progression/war subsystems.
 */
public class TerritoryTuning {

  // --- War lifecycle ---
  public static final long WAR_PREPARATION_TICKS = 36_000L; // ~30 min
  public static final long WAR_ACTIVE_TICKS = 72_000L; // ~60 min
  /**
   * Also used as the length of the land grab after a demotion grace expires.
   */
  public static final long CAPTURE_WINDOW_TICKS = 12_000L; // ~10 min
  public static final long DEFENDER_IMMUNITY_TICKS = 3_456_000L; // 2 real days
  public static final long AGGRESSOR_COOLDOWN_TICKS = 864_000L; // 12 real hours
  /**
   * Twice AGGRESSOR_COOLDOWN_TICKS: 864000 × 2 = 1728000.
   */
  public static final long AGGRESSOR_LOSS_COOLDOWN_TICKS = 1_728_000L; // 1 real day (double)
  public static final long FRESH_CLAIM_GRACE_TICKS = 1_728_000L; // 1 real day

  public static final int WAR_DECLARATION_FEE = 50_000;

  // --- Raiding ---
  public static final int SENTINEL_HIT_COOLDOWN_TICKS = 10;
  public static final int REPAIR_COST_PER_HP = 50;
  public static final long REPAIR_DAMAGE_LOCKOUT_TICKS = 6_000L; // ~5 min

  // --- Defended-territory passive regen ---
  public static final long PASSIVE_REGEN_INTERVAL_TICKS = 1_200L; // ~60s
  public static final int PASSIVE_REGEN_AMOUNT = 1;

  // --- War rewards ---
  public static final int DESTRUCTION_REWARD_BELLY = 25_000;

  // --- Demotion flow (rank drop -> grace -> land grab) ---
  public static final long DEMOTION_GRACE_TICKS = 216_000L; // 9 in-game days
  /**
   * Applied once per day by the sweep, and never past the size cap.
   */
  public static final int DEMOTION_SHRINK_PER_DAY = 5; // territories over the size cap shrink slowly
  public static final int WARLORD_MAX_SIZE = 120;
}
