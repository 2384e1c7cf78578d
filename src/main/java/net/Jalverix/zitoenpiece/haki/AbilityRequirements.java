/*
 * Holds one ability's substat requirement lists for the unlock, tier 2 and tier 3 stages, plus the
 * token cost of each step; getSubstats picks a list by RequirementTier and getUpgradeTokenCost
 * picks a step cost from the current tier.
 */
package net.Jalverix.zitoenpiece.haki;

import java.util.Collections;
import java.util.List;

/**
 * Holds per-ability requirement data:
 * substat requirements for unlock / T2 / T3 stages, plus token costs.
 */
public final class AbilityRequirements {

    private final String abilityId;
    private final List<SubstatRequirement> unlockSubstats;
    private final List<SubstatRequirement> t2Substats;
    private final List<SubstatRequirement> t3Substats;
    private final int unlockTokenCost;
    private final int t1ToT2TokenCost;
    private final int t2ToT3TokenCost;

    public AbilityRequirements(String abilityId,
                                List<SubstatRequirement> unlockSubstats,
                                List<SubstatRequirement> t2Substats,
                                List<SubstatRequirement> t3Substats,
                                int unlockTokenCost,
                                int t1ToT2TokenCost,
                                int t2ToT3TokenCost) {
        this.abilityId = abilityId;
        // The lists are read-only views, not copies, so later changes to the caller's lists still
        // show through; a null list throws here.
        this.unlockSubstats = Collections.unmodifiableList(unlockSubstats);
        this.t2Substats = Collections.unmodifiableList(t2Substats);
        this.t3Substats = Collections.unmodifiableList(t3Substats);
        this.unlockTokenCost = unlockTokenCost;
        this.t1ToT2TokenCost = t1ToT2TokenCost;
        this.t2ToT3TokenCost = t2ToT3TokenCost;
    }

    public String getAbilityId() { return abilityId; }

    /**
     * A null tier throws in the switch; any RequirementTier constant other than these three gets
     * an empty list.
     */
    public List<SubstatRequirement> getSubstats(RequirementTier tier) {
        switch (tier) {
            case UNLOCK: return unlockSubstats;
            case T2:     return t2Substats;
            case T3:     return t3Substats;
            default:     return Collections.emptyList();
        }
    }

    public int getUnlockTokenCost() { return unlockTokenCost; }
    public int getT1ToT2TokenCost() { return t1ToT2TokenCost; }
    public int getT2ToT3TokenCost() { return t2ToT3TokenCost; }

    /** Token cost to upgrade from the given tier, or -1 if no upgrade exists. */
    public int getUpgradeTokenCost(int fromTier) {
        // Example: tier 1 gives the tier 1 to 2 cost, tier 2 gives the tier 2 to 3 cost, and tier
        // 0 or 3 gives -1, so the unlock cost is never returned here.
        if (fromTier == 1) return t1ToT2TokenCost;
        if (fromTier == 2) return t2ToT3TokenCost;
        return -1;
    }
}
