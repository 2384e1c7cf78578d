package net.Jalverix.zitoenpiece.data.piratestatus;

/**
 * Client-side holder that stores the most recently received achievement flags
 * (supernova + worst gen) for the local player.
 * These feed into PirateStatusHelper.getDisplayStatus() on the client.
 */
public class PirateAchievementClientHolder
{
    /**
     * Both flags stay false until the first update, so no Supernova label shows before then.
     */
    private static boolean supernova = false;
    private static boolean worstGeneration = false;

    /**
     * Both flags are replaced together. They are static, so only one pair is held, for the local
     * player.
     */
    public static void update(boolean isSupernova, boolean isWorstGen)
    {
        supernova = isSupernova;
        worstGeneration = isWorstGen;
    }

    public static boolean isSupernova()
    {
        return supernova;
    }

    public static boolean isWorstGeneration()
    {
        return worstGeneration;
    }
}
