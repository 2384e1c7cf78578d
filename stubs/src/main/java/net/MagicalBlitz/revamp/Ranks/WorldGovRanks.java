// Stand-in for another mod (the one the mod calls Yokai): its World Government ranks.
package net.MagicalBlitz.revamp.Ranks;

public enum WorldGovRanks {

}
