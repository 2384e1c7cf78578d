package net.Jalverix.zitoenpiece.haki;

import java.util.function.BiPredicate;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;

import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Represents a single Haki Talent available in a branch.
 * Each talent has a cost in Talent Tokens, display info, and
 * requirements that are checked against MMNM's HakiData.
 *
 * Costs are looked up through HakiRequirements.
 */
public class HakiTalent {
    private final String id;
    private final HakiCategory category;
    private final ITextComponent displayName;
    private final ITextComponent description;
    private final int baseCost; // retained for external reference only
    private final boolean purchasable;

    // Requirement check:
    // (PlayerEntity, IHakiData) -> true if the player meets the requirements
    private final BiPredicate<PlayerEntity, IHakiData> requirement;

    public HakiTalent(
            String id,
            HakiCategory category,
            ITextComponent displayName,
            ITextComponent description,
            int baseCost,
            boolean purchasable,
            BiPredicate<PlayerEntity, IHakiData> requirement) {
        // The id is the only key that the cost lookups in HakiRequirements receive.
        this.id = id;
        this.category = category;
        this.displayName = displayName;
        this.description = description;
        this.baseCost = baseCost;
        this.purchasable = purchasable;
        this.requirement = requirement;
    }

    /** Constructor without purchasable flag (defaults to true) */
    public HakiTalent(
            String id,
            HakiCategory category,
            ITextComponent displayName,
            ITextComponent description,
            int baseCost,
            BiPredicate<PlayerEntity, IHakiData> requirement) {
        // Talents built this way are always purchasable.
        this(id, category, displayName, description, baseCost, true, requirement);
    }

    // ===== GETTERS =====

    public String getId() {
        return id;
    }

    public HakiCategory getCategory() {
        return category;
    }

    public ITextComponent getDisplayName() {
        return displayName;
    }

    public ITextComponent getDescription() {
        return description;
    }

    /** Whether this talent can be purchased with Talent Tokens. */
    public boolean isPurchasable() {
        return purchasable;
    }

    public BiPredicate<PlayerEntity, IHakiData> getRequirement() {
        return requirement;
    }

    /** Get the base unlock cost for this talent from HakiRequirements. */
    public int getBaseCost() {
        // This ignores the baseCost passed to the constructor. Changing that argument affects only
        // getHardcodedBaseCost, not the cost returned here.
        return HakiRequirements.getUnlockTokenCost(id);
    }

    /**
     * Get the ACTUAL cost for a specific player, as computed by HakiRequirements.
     */
    public int getCostFor(PlayerEntity player) {
        // This can differ from getBaseCost, because HakiRequirements receives the player as well
        // as the id.
        return HakiRequirements.getUnlockTokenCost(player, id);
    }

    /** Get the cost value passed to the constructor (without dynamic cost). */
    public int getHardcodedBaseCost() {
        return baseCost;
    }
}
