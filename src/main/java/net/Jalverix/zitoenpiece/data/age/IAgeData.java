/*
 * Describes age state as a starting age and a birth tick, plus the age at any given tick.
 */
package net.Jalverix.zitoenpiece.data.age;

public interface IAgeData {
    int getStartingAge();
    void setStartingAge(int age);

    long getBirthTimestamp();
    void setBirthTimestamp(long timestamp);

    int getCurrentAge(long currentTime);
}
