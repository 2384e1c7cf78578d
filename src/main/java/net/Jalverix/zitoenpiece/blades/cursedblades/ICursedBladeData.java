/*
 * Describes the per-stack state a cursed blade keeps: curse and taming flags, owner and tamer,
 * personality, mood, trust, combat timers, target tracking, damage accumulators and prestige
 * stacks. CursedBladeUtils keeps trust between 0 and 100. getTamingLevel maps that trust onto four
 * levels; higher levels give a larger damage bonus and a smaller rebellion chance. The personality
 * and mood enums carry a colour prefix that their formatted names place in front of the display
 * text.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.List;
import java.util.UUID;

public interface ICursedBladeData {
    boolean isCursed();
    void setCursed(boolean cursed);

    UUID getOwnerUUID();
    void setOwnerUUID(UUID uuid);

    String getTamerName();
    void setTamerName(String name);

    PersonalityType getPersonality();
    void setPersonality(PersonalityType personality);

    int getTrust();
    void setTrust(int trust);

    boolean isTamed();
    void setTamed(boolean tamed);

    Mood getMood();
    void setMood(Mood mood);

    long getLastCombatTime();
    void setLastCombatTime(long time);

    List<UUID> getRecentTargets();
    void setRecentTargets(List<UUID> targets);

    int getSameTargetHits();
    void setSameTargetHits(int hits);

    long getLastKillTime();
    void setLastKillTime(long time);

    int getHitsSinceKill();
    void setHitsSinceKill(int hits);

    long getLastRebellionCheck();
    void setLastRebellionCheck(long time);

    boolean isAttackCancelled();
    void setAttackCancelled(boolean cancelled);

    float getAccumulatedDamageDealt();
    void setAccumulatedDamageDealt(float amount);

    float getAccumulatedDamageTaken();
    void setAccumulatedDamageTaken(float amount);

    int getPrestigeStacks();
    void setPrestigeStacks(int stacks);

    UUID getLastHitTargetUUID();
    void setLastHitTargetUUID(UUID uuid);

    int getSameTargetTicks();
    void setSameTargetTicks(int ticks);

    /**
     * The tamed flag takes priority over trust, so a tamed blade reports TAMED even at lower
     * trust. Examples: trust 33 gives WILD, 50 gives UNSTABLE, 67 gives ATTUNED. The thresholds
     * match each level's minTrust.
     */
    default TamingLevel getTamingLevel() {
        if (isTamed() || getTrust() >= 100) return TamingLevel.TAMED;
        if (getTrust() >= 67) return TamingLevel.ATTUNED;
        if (getTrust() >= 34) return TamingLevel.UNSTABLE;
        return TamingLevel.WILD;
    }

    /**
     * curseWeapon picks one of these with equal odds. The formatted name is used both in
     * CursedDisplay and in the taming announcement.
     */
    enum PersonalityType {
        SADISTIC("Sadistic", "§4"),
        PROUD("Proud", "§6"),
        CHAOTIC("Chaotic", "§d"),
        HUNGERING("Hungering", "§2");

        private final String displayName;
        private final String color;

        PersonalityType(String displayName, String color) {
            this.displayName = displayName;
            this.color = color;
        }

        public String getDisplayName() { return displayName; }
        public String getColor() { return color; }
        public String getFormattedName() { return color + displayName; }
    }

   /**
    * curseWeapon, removeCurse and taming each set CALM.
    */
   enum Mood {
       CALM("Calm", "§a"),
       ANGRY("Angry", "§c");

       private final String displayName;
       private final String color;

       Mood(String displayName, String color) {
           this.displayName = displayName;
           this.color = color;
       }

       public String getDisplayName() { return displayName; }
       public String getColor() { return color; }
       public String getFormattedName() { return color + displayName; }
   }

    /**
     * Each level pairs an inclusive trust range with a damage bonus that rises from 0.10 at WILD
     * to 0.25 at TAMED.
     */
    enum TamingLevel {
        WILD("Wild", 0, 33, 0.10),
        UNSTABLE("Unstable", 34, 66, 0.15),
        ATTUNED("Attuned", 67, 99, 0.20),
        TAMED("Tamed", 100, 100, 0.25);

        private final String displayName;
        private final int minTrust;
        private final int maxTrust;
        private final double damageBonus;

        TamingLevel(String displayName, int minTrust, int maxTrust, double damageBonus) {
            this.displayName = displayName;
            this.minTrust = minTrust;
            this.maxTrust = maxTrust;
            this.damageBonus = damageBonus;
        }

        public String getDisplayName() { return displayName; }
        public int getMinTrust() { return minTrust; }
        public int getMaxTrust() { return maxTrust; }
        public double getDamageBonus() { return damageBonus; }

        /**
         * An angry blade doubles the WILD and UNSTABLE chances and raises ATTUNED from 0.03 to
         * 0.08. TAMED stays at 0.01 whatever the mood.
         */
        public double getRebellionChance(boolean isAngry) {
            switch (this) {
                case WILD: return isAngry ? 0.20 : 0.10;
                case UNSTABLE: return isAngry ? 0.12 : 0.06;
                case ATTUNED: return isAngry ? 0.08 : 0.03;
                case TAMED: return 0.01;
                default: return 0.10;
            }
        }
    }
}
