/*
 * Stores a player's starting age and birth tick, and derives the current age from the whole years
 * elapsed since that tick.
 */
package net.Jalverix.zitoenpiece.data.age;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;

public class AgeData implements IAgeData {

    /**
     * One year is 3,456,000 ticks. For example, 4,000,000 ticks after birth, a starting age of 20
     * reads as 21, because the division rounds down.
     */
    public static final long TICKS_PER_YEAR = 1728000L * 2 ;

    private int startingAge = 0;
    private long birthTimestamp = 0;

    @Override
    public int getStartingAge() { return startingAge; }

    @Override
    public void setStartingAge(int age) { this.startingAge = age; }

    @Override
    public long getBirthTimestamp() { return birthTimestamp; }

    @Override
    public void setBirthTimestamp(long time) { this.birthTimestamp = time; }

    @Override
    public int getCurrentAge(long currentTime) {
        // With the age system disabled, the age never advances
        if (!JalverixPieceConfig.AGE_SYSTEM_ENABLED.get()) {
            return startingAge;
        }
        // A birth tick of 0 counts as unset, so no years are added.
        if (birthTimestamp == 0) return startingAge;
        long yearsPassed = (currentTime - birthTimestamp) / TICKS_PER_YEAR;
        return startingAge + (int) yearsPassed;
    }
}
