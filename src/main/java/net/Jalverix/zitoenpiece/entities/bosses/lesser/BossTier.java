/*
 * Holds the fixed stat and reward table for lesser bosses, with one row per difficulty tier.
 * LesserBossEntity stores a tier's ordinal in synced data and turns it back into a constant with
 * byIndex. It then copies that row into its attributes and stats, scaled by growth, and draws a
 * starting fame or bounty with rollReward.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.Random;

public enum BossTier {
    //               hp    dmg  spd   armor tgh  kbr  follow  doriki     minB       maxB
    EARLY      (180, 4.0, 0.30, 6.0,  2.0, 0.10, 40, 500,    1_000_000,  9_000_000L),
    EARLY_PLUS (240, 6.0, 0.30, 10.0, 4.0, 0.20, 45, 1_000,  9_000_000,  28_000_000L),
    MID        (340, 8.0, 0.29, 14.0, 6.0, 0.30, 50, 2_000,  28_000_000, 75_000_000L),
    MID_PLUS   (420, 10.0,0.29, 18.0, 8.0, 0.40, 55, 3_500,  75_000_000, 160_000_000L);

    /**
     * The columns map in order to the constructor parameters. Health, damage and doriki are later
     * multiplied by the growth multiplier; the other stats are used as listed.
     */
    private final double health, damage, speed, armor, toughness, knockbackResistance, followRange, doriki;
    private final long minReward, maxReward;

    BossTier(double health, double damage, double speed, double armor, double toughness,
             double knockbackResistance, double followRange, double doriki, long minReward, long maxReward) {
        this.health = health; this.damage = damage; this.speed = speed;
        this.armor = armor; this.toughness = toughness; this.knockbackResistance = knockbackResistance;
        this.followRange = followRange; this.doriki = doriki;
        this.minReward = minReward; this.maxReward = maxReward;
    }

    /**
     * Wraps any int onto a constant, so stored or preset ordinals never index out of range: -1
     * gives MID_PLUS and 5 gives EARLY_PLUS.
     */
    public static BossTier byIndex(int index) {
        BossTier[] values = values();
        return values[Math.floorMod(index, values.length)];
    }

    public double getHealth() { return health; }
    public double getDamage() { return damage; }
    public double getSpeed() { return speed; }
    public double getArmor() { return armor; }
    public double getToughness() { return toughness; }
    public double getKnockbackResistance() { return knockbackResistance; }
    public double getFollowRange() { return followRange; }
    public double getDoriki() { return doriki; }
    public long getMinReward() { return minReward; }
    public long getMaxReward() { return maxReward; }

    /**
     * nextDouble is in [0, 1), so the result runs from minReward up to just below maxReward. For
     * EARLY, a draw of 0.5 gives 1,000,000 + 4,000,000 = 5,000,000.
     */
    public long rollReward(Random random) {
        return minReward + (long) (random.nextDouble() * (maxReward - minReward));
    }
}
