// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

public interface IEntityStats {
    double getDoriki();

    void setDoriki(double doriki);

    boolean alterDoriki(double amount, StatChangeSource source);

    long getBounty();

    void setBounty(long bounty);

    boolean alterBounty(long amount, StatChangeSource source);

    long getBelly();

    void setBelly(long belly);

    boolean alterBelly(long amount, StatChangeSource source);

    long getExtol();

    void setExtol(long extol);

    double getLoyalty();

    void setLoyalty(double loyalty);

    boolean alterLoyalty(double amount, StatChangeSource source);

    @Nullable
    ResourceLocation getFaction();

    void setFaction(@Nullable ResourceLocation faction);

    void setFaction(String faction);

    boolean hasFaction();

    boolean isPirate();

    boolean isMarine();

    boolean isRevolutionary();

    boolean isBountyHunter();

    boolean isBandit();

    boolean isCivilian();

    boolean isWorldGovernment();

    @Nullable
    ResourceLocation getRace();

    void setRace(@Nullable ResourceLocation race);

    void setRace(String race);

    boolean hasRace();

    boolean isHuman();

    boolean isFishman();

    boolean isCyborg();

    boolean isMink();

    @Nullable
    ResourceLocation getFightingStyle();

    void setFightingStyle(@Nullable ResourceLocation style);

    void setFightingStyle(String style);

    boolean hasFightingStyle();

    boolean isSwordsman();

    boolean isSniper();

    boolean isBrawler();

    boolean isBlackLeg();

    @Nullable
    FactionHelper.MarineRank getMarineRank();

    boolean hasMarineRank(FactionHelper.MarineRank rank);

    @Nullable
    FactionHelper.RevolutionaryRank getRevolutionaryRank();

    boolean hasRevolutionaryRank(FactionHelper.RevolutionaryRank rank);

    boolean isRogue();

    void setRogue(boolean rogue);

    boolean hasShadow();

    void setShadow(boolean shadow);

    boolean hasHeart();

    void setHeart(boolean heart);

    boolean isCarried();

    void setCarried(boolean carried);

    boolean isInCombat();

    void setInCombatCache(@Nullable LivingEntity attacker);

    @Nullable
    LivingEntity getInCombatCache();

    int getFreedSlaves();

    void setFreedSlaves(int freedSlaves);

    void addFreedSlaves(int amount);
}
