// Stand-in for the base mod: the entity stats data holder attached to every living entity.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.CurrencyEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;

public class EntityStatsBase implements IEntityStats {
    public static final double MAX_DORIKI = 10000.0D;
    public static final long MAX_BOUNTY = 999_999_999_999L;
    public static final long MAX_BELLY = 999_999_999L;
    /** The loyalty the highest ranks ask for (Fleet Admiral, Supreme Commander). */
    public static final double MAX_LOYALTY = 200.0D;
    /** How long, in milliseconds, an entity counts as being in combat after it was attacked. */
    public static final long COMBAT_DURATION = 10_000L;

    @Nullable
    private final LivingEntity owner;
    private double doriki;
    private long bounty;
    private long belly;
    private long extol;
    private double loyalty;
    private ResourceLocation faction;
    private ResourceLocation race;
    private ResourceLocation fightingStyle;
    private boolean rogue;
    private boolean shadow = true;
    private boolean heart = true;
    private boolean carried;
    private int freedSlaves;
    @Nullable
    private LivingEntity inCombatCache;
    private long lastCombatTime;

    public EntityStatsBase(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    public double getDoriki() {
        return this.doriki;
    }

    @Override
    public void setDoriki(double doriki) {
        this.doriki = Math.max(0.0D, Math.min(MAX_DORIKI, doriki));
    }

    @Override
    public boolean alterDoriki(double amount, StatChangeSource source) {
        PlayerEntity player = this.owner instanceof PlayerEntity ? (PlayerEntity) this.owner : null;
        if (player != null) {
            DorikiEvent.Pre pre = new DorikiEvent.Pre(player, amount, source);
            if (MinecraftForge.EVENT_BUS.post(pre))
                return false;
            amount = pre.getDoriki();
        }
        double before = this.doriki;
        this.setDoriki(this.doriki + amount);
        if (player != null)
            MinecraftForge.EVENT_BUS.post(new DorikiEvent.Post(player, amount, source));
        return this.doriki != before;
    }

    @Override
    public long getBounty() {
        return this.bounty;
    }

    @Override
    public void setBounty(long bounty) {
        this.bounty = Math.max(0L, Math.min(MAX_BOUNTY, bounty));
    }

    @Override
    public boolean alterBounty(long amount, StatChangeSource source) {
        PlayerEntity player = this.owner instanceof PlayerEntity ? (PlayerEntity) this.owner : null;
        if (player != null) {
            BountyEvent.Pre pre = new BountyEvent.Pre(player, amount, source);
            if (MinecraftForge.EVENT_BUS.post(pre))
                return false;
            amount = pre.getBounty();
        }
        long before = this.bounty;
        this.setBounty(this.bounty + amount);
        if (player != null) {
            // A player's bounty is issued in the world's bounty list, where wanted posters read it.
            ExtendedWorldData worldData = player.field_70170_p.field_72995_K ? null : ExtendedWorldData.get(player.field_70170_p);
            if (worldData != null)
                worldData.issueBounty(player.func_110124_au(), this.bounty);
            MinecraftForge.EVENT_BUS.post(new BountyEvent.Post(player, amount, source));
        }
        return this.bounty != before;
    }

    @Override
    public long getBelly() {
        return this.belly;
    }

    @Override
    public void setBelly(long belly) {
        this.belly = Math.max(0L, Math.min(MAX_BELLY, belly));
    }

    @Override
    public boolean alterBelly(long amount, StatChangeSource source) {
        PlayerEntity player = this.owner instanceof PlayerEntity ? (PlayerEntity) this.owner : null;
        if (player != null) {
            CurrencyEvent.Pre pre = new CurrencyEvent.Pre(player, Currency.BELLY, amount, source);
            if (MinecraftForge.EVENT_BUS.post(pre))
                return false;
            amount = pre.getAmountChange();
        }
        long before = this.belly;
        this.setBelly(this.belly + amount);
        if (player != null)
            MinecraftForge.EVENT_BUS.post(new CurrencyEvent.Post(player, Currency.BELLY, amount, source));
        return this.belly != before;
    }

    @Override
    public long getExtol() {
        return this.extol;
    }

    @Override
    public void setExtol(long extol) {
        this.extol = Math.max(0L, extol);
    }

    @Override
    public double getLoyalty() {
        return this.loyalty;
    }

    @Override
    public void setLoyalty(double loyalty) {
        this.loyalty = Math.max(0.0D, Math.min(MAX_LOYALTY, loyalty));
    }

    @Override
    public boolean alterLoyalty(double amount, StatChangeSource source) {
        double before = this.loyalty;
        this.setLoyalty(this.loyalty + amount);
        return this.loyalty != before;
    }

    @Override
    @Nullable
    public ResourceLocation getFaction() {
        return this.faction;
    }

    @Override
    public void setFaction(@Nullable ResourceLocation faction) {
        this.faction = faction;
    }

    @Override
    public void setFaction(String faction) {
        this.faction = toLocation(faction);
    }

    @Override
    public boolean hasFaction() {
        return this.faction != null && !isEmpty(this.faction);
    }

    @Override
    public boolean isPirate() {
        return ModValues.PIRATE.equals(this.faction);
    }

    @Override
    public boolean isMarine() {
        return ModValues.MARINE.equals(this.faction);
    }

    @Override
    public boolean isRevolutionary() {
        return ModValues.REVOLUTIONARY.equals(this.faction);
    }

    @Override
    public boolean isBountyHunter() {
        return ModValues.BOUNTY_HUNTER.equals(this.faction);
    }

    @Override
    public boolean isBandit() {
        return ModValues.BANDIT.equals(this.faction);
    }

    @Override
    public boolean isCivilian() {
        return ModValues.CIVILIAN.equals(this.faction);
    }

    @Override
    public boolean isWorldGovernment() {
        return ModValues.WORLD_GOVT.equals(this.faction);
    }

    @Override
    @Nullable
    public ResourceLocation getRace() {
        return this.race;
    }

    @Override
    public void setRace(@Nullable ResourceLocation race) {
        this.race = race;
    }

    @Override
    public void setRace(String race) {
        this.race = toLocation(race);
    }

    @Override
    public boolean hasRace() {
        return this.race != null && !isEmpty(this.race);
    }

    @Override
    public boolean isHuman() {
        return ModValues.HUMAN.equals(this.race);
    }

    @Override
    public boolean isFishman() {
        return ModValues.FISHMAN.equals(this.race);
    }

    @Override
    public boolean isCyborg() {
        return ModValues.CYBORG.equals(this.race);
    }

    @Override
    public boolean isMink() {
        return ModValues.MINK.equals(this.race);
    }

    @Override
    @Nullable
    public ResourceLocation getFightingStyle() {
        return this.fightingStyle;
    }

    @Override
    public void setFightingStyle(@Nullable ResourceLocation style) {
        this.fightingStyle = style;
    }

    @Override
    public void setFightingStyle(String style) {
        this.fightingStyle = toLocation(style);
    }

    @Override
    public boolean hasFightingStyle() {
        return this.fightingStyle != null && !isEmpty(this.fightingStyle);
    }

    @Override
    public boolean isSwordsman() {
        return ModValues.SWORDSMAN.equals(this.fightingStyle);
    }

    @Override
    public boolean isSniper() {
        return ModValues.SNIPER.equals(this.fightingStyle);
    }

    @Override
    public boolean isBrawler() {
        return ModValues.BRAWLER.equals(this.fightingStyle);
    }

    @Override
    public boolean isBlackLeg() {
        return ModValues.BLACK_LEG.equals(this.fightingStyle);
    }

    /** The highest marine rank whose required loyalty this entity has reached; null for non-marines. */
    @Override
    @Nullable
    public FactionHelper.MarineRank getMarineRank() {
        if (!this.isMarine())
            return null;
        FactionHelper.MarineRank best = null;
        for (FactionHelper.MarineRank rank : FactionHelper.MarineRank.values()) {
            if (this.loyalty >= rank.getRequiredLoyalty())
                best = rank;
        }
        return best;
    }

    @Override
    public boolean hasMarineRank(FactionHelper.MarineRank rank) {
        FactionHelper.MarineRank current = this.getMarineRank();
        return current != null && current.ordinal() >= rank.ordinal();
    }

    /** The highest revolutionary rank whose required loyalty this entity has reached; null for others. */
    @Override
    @Nullable
    public FactionHelper.RevolutionaryRank getRevolutionaryRank() {
        if (!this.isRevolutionary())
            return null;
        FactionHelper.RevolutionaryRank best = null;
        for (FactionHelper.RevolutionaryRank rank : FactionHelper.RevolutionaryRank.values()) {
            if (this.loyalty >= rank.getRequiredLoyalty())
                best = rank;
        }
        return best;
    }

    @Override
    public boolean hasRevolutionaryRank(FactionHelper.RevolutionaryRank rank) {
        FactionHelper.RevolutionaryRank current = this.getRevolutionaryRank();
        return current != null && current.ordinal() >= rank.ordinal();
    }

    @Override
    public boolean isRogue() {
        return this.rogue;
    }

    @Override
    public void setRogue(boolean rogue) {
        this.rogue = rogue;
    }

    @Override
    public boolean hasShadow() {
        return this.shadow;
    }

    @Override
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    @Override
    public boolean hasHeart() {
        return this.heart;
    }

    @Override
    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    @Override
    public boolean isCarried() {
        return this.carried;
    }

    @Override
    public void setCarried(boolean carried) {
        this.carried = carried;
    }

    @Override
    public boolean isInCombat() {
        return this.inCombatCache != null && System.currentTimeMillis() - this.lastCombatTime < COMBAT_DURATION;
    }

    @Override
    public void setInCombatCache(@Nullable LivingEntity attacker) {
        this.inCombatCache = attacker;
        this.lastCombatTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public LivingEntity getInCombatCache() {
        return this.isInCombat() ? this.inCombatCache : null;
    }

    @Override
    public int getFreedSlaves() {
        return this.freedSlaves;
    }

    @Override
    public void setFreedSlaves(int freedSlaves) {
        this.freedSlaves = Math.max(0, freedSlaves);
    }

    @Override
    public void addFreedSlaves(int amount) {
        this.setFreedSlaves(this.freedSlaves + amount);
    }

    private static boolean isEmpty(ResourceLocation location) {
        return "empty".equals(location.func_110623_a());
    }

    @Nullable
    private static ResourceLocation toLocation(@Nullable String id) {
        if (id == null || id.isEmpty())
            return null;
        return new ResourceLocation(id);
    }
}
