/*
 * Turns capability data from this mod, plus the imported devil fruit and entity stats
 * capabilities, into display strings and numbers for a biography snapshot. Each method reads its
 * own source and falls back to a fixed value such as "None", "Unknown", "0" or 0 when the data is
 * absent. No method depends on another having been called first, so callers pick the ones they
 * need for each field.
 */
package net.Jalverix.zitoenpiece.data.biography;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.data.honor.HonorCapability;
import net.Jalverix.zitoenpiece.data.honor.IHonorData;
import net.Jalverix.zitoenpiece.data.lastname.NameFormatter;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Helper class to gather data from various capabilities for the Biography Snapshot.
 */
public class BiographyHelper {

    public static String getFullName(ServerPlayerEntity player) {
        return NameFormatter.getFormattedName(player);
    }

    /**
     * Names and values are parallel arrays, so their order must stay in step: index 0 is Endurance
     * and index 8 is Control.
     */
    public static String getHighestSubstatName(IHakiSubStats subStats) {
        if (subStats == null) return "None";
        String[] names = {"Endurance", "Power", "Hardness", "Awareness", "Sense", "Focus", "Intensity", "Dominance", "Control"};
        float[] values = {
            subStats.getBusoEndurance(), subStats.getBusoPower(), subStats.getBusoHardness(),
            subStats.getKenAwareness(),  subStats.getKenSense(),  subStats.getKenFocus(),
            subStats.getHaoIntensity(),  subStats.getHaoDominance(), subStats.getHaoControl()
        };

        // The search starts from 0, so only a strictly positive value can win; if every stat is
        // zero or negative the result is "None". A tie keeps the earliest entry: with Power 5,
        // Sense 5 and the rest lower, the result is "Power".
        int bestIndex = -1;
        float bestValue = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > bestValue) {
                bestValue = values[i];
                bestIndex = i;
            }
        }

        return (bestIndex >= 0) ? names[bestIndex] : "None";
    }

    /**
     * Returns a list of Haki abilities mastered to tier 3 or higher.
     */
    public static List<String> getMasteredAbilities(IHakiMasteryData haki) {
        // A null source gives an empty list rather than null. Otherwise each of the 22 abilities
        // is tested on its own against tier 3, so the list keeps this fixed order and holds 0 to
        // 22 names.
        List<String> mastered = new ArrayList<>();
        if (haki == null) return mastered;

        if (haki.getHardeningTier()          >= 3) mastered.add("Hardening");
        if (haki.getImbuingTier()            >= 3) mastered.add("Imbuing");
        if (haki.getFullBodyHardeningTier()  >= 3) mastered.add("Full Body Hardening");
        if (haki.getEmissionTier()           >= 3) mastered.add("Emission");
        if (haki.getEmissionBlockTier()      >= 3) mastered.add("Emission Block");
        if (haki.getEmissionShockwaveTier()  >= 3) mastered.add("Emission Shockwave");
        if (haki.getInternalDestructionTier()>= 3) mastered.add("Internal Destruction");
        if (haki.getEffectNullificationTier()>= 3) mastered.add("Effect Nullification");
        if (haki.getAuraTier()               >= 3) mastered.add("Aura Sense");
        if (haki.getIntentSenseTier()        >= 3) mastered.add("Intent Sense");
        if (haki.getStrengthSenseTier()      >= 3) mastered.add("Strength Sense");
        if (haki.getSuppressionTier()        >= 3) mastered.add("Suppression");
        if (haki.getFutureSightTier()        >= 3) mastered.add("Future Sight");
        if (haki.getForesightTier()          >= 3) mastered.add("Foresight");
        if (haki.getClairvoyanceTier()       >= 3) mastered.add("Clairvoyance");
        if (haki.getVoiceOfAllThingsTier()   >= 3) mastered.add("Voice of All Things");
        if (haki.getHaoshokuTier()           >= 3) mastered.add("Haoshoku Burst");
        if (haki.getInfusionTier()           >= 3) mastered.add("Infusion");
        if (haki.getObservationKillerTier()  >= 3) mastered.add("Observation Killer");
        if (haki.getGuardTier()              >= 3) mastered.add("Guard");
        if (haki.getTransmissionTier()       >= 3) mastered.add("Transmission");
        if (haki.getSealingTier()            >= 3) mastered.add("Sealing");

        return mastered;
    }

    /**
     * Returns a descriptive title based on the honor value.
     */
    public static String getHonorTitle(int honor) {
        // Thresholds are checked from the top down, so each band includes its lower bound: 749
        // gives "Renowned" and 750 gives "Exalted", while 1 to 49 gives "Unknown". The negative
        // side uses strict comparisons: -49 is "Suspicious", -50 is "Dishonorable", and -500 or
        // lower is "Villain".
        if (honor >= 1000) return "Legendary";
        if (honor >=  750) return "Exalted";
        if (honor >=  500) return "Renowned";
        if (honor >=  300) return "Honorable";
        if (honor >=  150) return "Respected";
        if (honor >=   50) return "Recognized";
        if (honor >    0)  return "Unknown";
        if (honor ==   0)  return "Neutral";
        if (honor >  -50)  return "Suspicious";
        if (honor > -150)  return "Dishonorable";
        if (honor > -300)  return "Infamous";
        if (honor > -500)  return "Despised";
        return "Villain";
    }

    /**
     * Returns the name of the Devil Fruit the player has.
     */
    public static String getDevilFruitName(ServerPlayerEntity player) {
        IDevilFruit dfProps = DevilFruitCapability.get(player);
        if (dfProps == null) return "None";

        ResourceLocation dfRl = dfProps.getDevilFruit().orElse(null);
        // Without a fruit id, the Yami flag on its own still produces a name.
        if (dfRl == null) return dfProps.hasYamiPower() ? "Yami Yami no Mi" : "None";

        Item item = ForgeRegistries.ITEMS.getValue(dfRl);
        // When the id has no usable registered item, a name is built from its text instead:
        // underscores become spaces and only the first character is upper-cased, so
        // gomu_gomu_no_mi gives "Gomu gomu no mi".
        if (item == null || item == Items.field_190931_a) {
            String path = dfRl.func_110623_a().replace('_', ' ');
            return Character.toUpperCase(path.charAt(0)) + path.substring(1);
        }

        // A registered item supplies its name through an ItemStack built for it.
        return new ItemStack(item).func_200301_q().getString();
    }

    /**
     * Returns a formatted string of the player's faction and rank.
     */
    public static String getFactionDisplay(ServerPlayerEntity player) {
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null || !props.hasFaction()) return "None";

        ResourceLocation faction = props.getFaction();
        // The colon in the faction id becomes a dot before WyHelper.getResourceName, and the
        // result is prefixed with "faction." to form the translation key. Race and style use the
        // same scheme with their own prefixes.
        String factionKey = WyHelper.getResourceName(faction.toString().replace(':', '.'));
        String factionName = new TranslationTextComponent("faction." + factionKey).getString();

        String rankName = "";
        // At most one rank suffix is appended. The marine rank is checked first, and a null rank
        // leaves just the faction name, giving either "<faction> - <rank>" or "<faction>".
        if (props.isMarine() && props.getMarineRank() != null) {
            rankName = " - " + props.getMarineRank().getLocalizedName();
        } else if (props.isRevolutionary() && props.getRevolutionaryRank() != null) {
            rankName = " - " + props.getRevolutionaryRank().getLocalizedName();
        }

        return factionName + rankName;
    }

    /**
     * Returns the player's current race name.
     */
    public static String getRaceDisplay(ServerPlayerEntity player) {
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null || !props.hasRace()) return "Unknown";
        ResourceLocation race = props.getRace();
        String raceKey = WyHelper.getResourceName(race.toString().replace(':', '.'));
        return new TranslationTextComponent("race." + raceKey).getString();
    }

    /**
     * Returns the player's current fighting style name.
     */
    public static String getFightingStyleDisplay(ServerPlayerEntity player) {
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null || !props.hasFightingStyle()) return "None";
        ResourceLocation style = props.getFightingStyle();
        String styleKey = WyHelper.getResourceName(style.toString().replace(':', '.'));
        return new TranslationTextComponent("style." + styleKey).getString();
    }

    /**
     * Returns the player's current profession and level.
     */
    public static String getProfessionDisplay(ServerPlayerEntity player) {
        // A null result and an unset profession both give "None". A profession flag set with a
        // null id is caught by the next check.
        IProfessionData prop = ProfessionDataCapability.getNow(player);
        if (prop == null || !prop.hasProfession()) return "None";
        ResourceLocation prof = prop.getProfession();
        if (prof == null) return "None";
        String profName = prof.func_110623_a();
        // Only the first letter is capitalised, so blacksmith at level 4 gives "Blacksmith Lv.4".
        profName = Character.toUpperCase(profName.charAt(0)) + profName.substring(1);
        return profName + " Lv." + prop.getProfessionLevel();
    }

    /**
     * Returns the player's current trait.
     */
    public static String getTraitDisplay(ServerPlayerEntity player) {
        ITraitData trait = TraitCapability.get(player);
        if (trait == null || !trait.hasTrait()) return "None";
        // The constant name is lower-cased and split on underscores. Each word is then
        // title-cased, except "of", which stays lower-case, and a final lone "d", which becomes
        // "D.". For example, WILL_OF_D gives "Will of D.".
        String name = trait.getTrait().name();
        String[] parts = name.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.equals("of")) sb.append("of");
            else if (part.equals("d") && i == parts.length - 1) sb.append("D.");
            else {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            if (i < parts.length - 1) sb.append(" ");
        }
        return sb.toString();
    }

    public static int getAge(ServerPlayerEntity player) {
        // The age is computed at call time from a value read from the player's world, not stored,
        // so two calls can differ. A player without the age capability reports 0.
        return player.getCapability(AgeCapability.CAPABILITY)
            .map(ageData -> ageData.getCurrentAge(player.field_70170_p.func_82737_E()))
            .orElse(0);
    }

    public static int getHonor(ServerPlayerEntity player) {
        // A missing honor capability gives 0, which getHonorTitle maps to "Neutral".
        return player.getCapability(HonorCapability.HONOR_CAP)
            .map(IHonorData::getHonor)
            .orElse(0);
    }

    public static String getBountyOrFame(ServerPlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return "0";

        // Marines and bounty hunters show fame (0 if the fame capability is missing), and everyone
        // else shows their bounty; the prefix tells the reader which one it is. Missing stats give
        // a bare "0".
        if (stats.isMarine() || stats.isBountyHunter()) {
            IFameData fame = FameCapability.get(player);
            return "Fame: " + (fame != null ? fame.getFame() : 0L);
        } else {
            return "Bounty: " + stats.getBounty();
        }
    }
}
