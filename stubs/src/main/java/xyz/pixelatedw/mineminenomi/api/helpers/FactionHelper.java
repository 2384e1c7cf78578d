// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The factions' ranks and icons. */
public final class FactionHelper {
    private FactionHelper() {
    }

    private static final List<ResourceLocation> FACTIONS_WITH_ICONS = Arrays.asList(ModValues.PIRATE, ModValues.MARINE, ModValues.REVOLUTIONARY,
            ModValues.BOUNTY_HUNTER, ModValues.WORLD_GOVT);

    /** The icon of an entity's faction, or null for a faction without one (civilians) or no faction. */
    @Nullable
    public static ResourceLocation getFactionIcon(IEntityStats props) {
        if (props == null || !FACTIONS_WITH_ICONS.contains(props.getFaction()))
            return null;
        return new ResourceLocation(ModValues.PROJECT_ID, "textures/gui/icons/" + props.getFaction().func_110623_a() + ".png");
    }

    /** The marines' ranks, lowest first; each needs a loyalty. */
    public enum MarineRank {
        CHORE_BOY("Chore Boy", 0),
        SEAMAN("Seaman", 10),
        PETTY_OFFICER("Petty Officer", 20),
        LIEUTENANT("Lieutenant", 40),
        COMMANDER("Commander", 60),
        CAPTAIN("Captain", 80),
        COMMODORE("Commodore", 100),
        VICE_ADMIRAL("Vice Admiral", 130),
        ADMIRAL("Admiral", 160),
        FLEET_ADMIRAL("Fleet Admiral", 200);

        private final String name;
        private final int requiredLoyalty;

        MarineRank(String name, int requiredLoyalty) {
            this.name = name;
            this.requiredLoyalty = requiredLoyalty;
        }

        public int getRequiredLoyalty() {
            return this.requiredLoyalty;
        }

        public String getUnlocalizedName() {
            return "faction.mineminenomi.marine.rank." + this.name().toLowerCase();
        }

        public String getLocalizedName() {
            return this.name;
        }

        public boolean isAtLeast(MarineRank other) {
            return this.ordinal() >= other.ordinal();
        }
    }

    /** The revolutionaries' ranks, lowest first; each needs a loyalty. */
    public enum RevolutionaryRank {
        MEMBER("Member", 0),
        OFFICER("Officer", 40),
        COMMANDER("Commander", 80),
        CHIEF_OF_STAFF("Chief of Staff", 140),
        SUPREME_COMMANDER("Supreme Commander", 200);

        private final String name;
        private final int requiredLoyalty;

        RevolutionaryRank(String name, int requiredLoyalty) {
            this.name = name;
            this.requiredLoyalty = requiredLoyalty;
        }

        public int getRequiredLoyalty() {
            return this.requiredLoyalty;
        }

        public String getUnlocalizedName() {
            return "faction.mineminenomi.revolutionary.rank." + this.name().toLowerCase();
        }

        public String getLocalizedName() {
            return this.name;
        }

        public boolean isAtLeast(RevolutionaryRank other) {
            return this.ordinal() >= other.ordinal();
        }
    }
}
