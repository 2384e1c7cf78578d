/*
 * Describes a generated lesser boss and how it grows when defeated. Faction, style and tier are
 * kept as ordinals and turned back into enums through their byIndex lookups. The faction decides
 * whether the figure uses Fame and so which board it appears on. registerDefeat climbs one tier
 * per defeat while a higher tier remains, re-rolling the reward; at the top tier it multiplies the
 * reward instead. write and from save and restore every field under fixed keys.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.bosses.lesser.BossTier;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossFaction;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossStyle;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

/**
 * A procedurally generated lesser boss with a name, faction, style, tier, reward and an optional
 * rival owner. Identity is the persistent local id; the UUID is derived from it so it stays the
 * same across restarts.
 */
public class GeneratedFigure {

    public static final ResourceLocation ENTITY_ID = new ResourceLocation("zitoenpiece", "lesser_boss");

    /** Minimum growth factor applied to the reward once no tier promotion is left. */
    private static final double RIVAL_REWARD_MIN = 1.10;
    /**
     * Together with RIVAL_REWARD_MIN this gives a growth factor from 1.10 up to, but not
     * including, 1.25.
     */
    private static final double RIVAL_REWARD_SPREAD = 0.15;

    private final String id;
    private final UUID uuid;
    private String name;
    private int factionOrdinal;
    private int styleOrdinal;
    private int tierOrdinal;
    private int textureIndex;
    private long reward;
    private int growthLevel;
    private int defeatCount;
    private long createdAt;
    private UUID rivalOwner;
    private String rivalOwnerName = "";

    public GeneratedFigure(String id) {
        this.id = id;
        // nameUUIDFromBytes gives a name-based UUID, so the same id always yields the same UUID;
        // from relies on this when it rebuilds a figure from its saved Id.
        this.uuid = UUID.nameUUIDFromBytes(("zitoenpiece:generated:" + id).getBytes(StandardCharsets.UTF_8));
    }

    public String getId() { return id; }
    public UUID getUUID() { return uuid; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public LesserBossFaction getFaction() { return LesserBossFaction.byIndex(factionOrdinal); }
    public void setFaction(LesserBossFaction faction) { this.factionOrdinal = faction.ordinal(); }

    public LesserBossStyle getStyle() { return LesserBossStyle.byIndex(styleOrdinal); }
    public void setStyle(LesserBossStyle style) { this.styleOrdinal = style.ordinal(); }

    public BossTier getTier() { return BossTier.byIndex(tierOrdinal); }
    public void setTier(BossTier tier) { this.tierOrdinal = tier.ordinal(); }

    public int getFactionOrdinal() { return factionOrdinal; }
    public int getStyleOrdinal() { return styleOrdinal; }
    public int getTierOrdinal() { return tierOrdinal; }

    public int getTextureIndex() { return textureIndex; }
    public void setTextureIndex(int textureIndex) { this.textureIndex = textureIndex; }

    public long getReward() { return reward; }
    /**
     * Negative rewards are clamped to 0.
     */
    public void setReward(long reward) { this.reward = Math.max(0, reward); }

    public int getGrowthLevel() { return growthLevel; }
    public void setGrowthLevel(int growthLevel) { this.growthLevel = Math.max(0, growthLevel); }

    public int getDefeatCount() { return defeatCount; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public boolean usesFame() { return getFaction().usesFame(); }

    /**
     * Fame factions go on the contract list and all others on the bounty board, the same split
     * refreshPlayerPoster makes for players.
     */
    public BoardType getBoard() {
        return usesFame() ? BoardType.CONTRACT_LIST : BoardType.BOUNTY_BOARD;
    }

    @Nullable
    public UUID getRivalOwner() { return rivalOwner; }

    public String getRivalOwnerName() { return rivalOwnerName; }

    public boolean isRival() { return rivalOwner != null; }

    public boolean isRivalOf(UUID player) {
        return rivalOwner != null && rivalOwner.equals(player);
    }

    public void claimAsRival(UUID player, String playerName) {
        this.rivalOwner = player;
        // A null name is stored as empty, so write and the generated poster tag get an empty
        // string instead.
        this.rivalOwnerName = playerName == null ? "" : playerName;
    }

    /** Top tier, defeated at least once, and not a rival. */
    public boolean isRetired() {
        // A figure that just reached the top tier through its first defeat already counts as
        // retired, since its defeat count is above zero.
        return !isRival() && getTier().ordinal() >= BossTier.values().length - 1 && defeatCount > 0;
    }

    /** Whether a higher tier is still left. */
    public boolean canPromote() {
        return tierOrdinal < BossTier.values().length - 1;
    }

    /**
     * Records a defeat. A tier promotion re-rolls the reward but never below the current one.
     * At the top tier the reward grows by a random factor instead.
     */
    public void registerDefeat(Random random) {
        // Both counters go up on every defeat, before the reward changes.
        defeatCount++;
        growthLevel++;
        long previous = reward;
        if (canPromote()) {
            tierOrdinal++;
            long rolled = getTier().rollReward(random);
            // Example: a reward of 800,000 and a roll of 600,000 keeps 800,000, while a roll of
            // 1,200,000 replaces it.
            reward = Math.max(previous, rolled);
        } else {
            // Example: 1,000,000 at the top tier with nextDouble 0.5 gives factor 1.175 and a
            // reward of 1,175,000; the cast drops any fraction.
            double factor = RIVAL_REWARD_MIN + random.nextDouble() * RIVAL_REWARD_SPREAD;
            reward = (long) (previous * factor);
        }
    }

    public CompoundNBT write() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74778_a("Id", id);
        tag.func_74778_a("Name", name == null ? "" : name);
        tag.func_74768_a("Faction", factionOrdinal);
        tag.func_74768_a("Style", styleOrdinal);
        tag.func_74768_a("Tier", tierOrdinal);
        tag.func_74768_a("Texture", textureIndex);
        tag.func_74772_a("Reward", reward);
        tag.func_74768_a("Growth", growthLevel);
        tag.func_74768_a("Defeats", defeatCount);
        tag.func_74772_a("CreatedAt", createdAt);
        tag.func_74778_a("RivalOwnerName", rivalOwnerName);
        // RivalOwner is written only when set, and from checks for it before reading, so an
        // unclaimed figure reads back with a null owner.
        if (rivalOwner != null) {
            tag.func_186854_a("RivalOwner", rivalOwner);
        }
        return tag;
    }

    /**
     * Fields are assigned directly, so the clamping in setReward and setGrowthLevel does not apply
     * here; missing keys read back as empty strings or zero.
     */
    public static GeneratedFigure from(CompoundNBT tag) {
        GeneratedFigure figure = new GeneratedFigure(tag.func_74779_i("Id"));
        figure.name = tag.func_74779_i("Name");
        figure.factionOrdinal = tag.func_74762_e("Faction");
        figure.styleOrdinal = tag.func_74762_e("Style");
        figure.tierOrdinal = tag.func_74762_e("Tier");
        figure.textureIndex = tag.func_74762_e("Texture");
        figure.reward = tag.func_74763_f("Reward");
        figure.growthLevel = tag.func_74762_e("Growth");
        figure.defeatCount = tag.func_74762_e("Defeats");
        figure.createdAt = tag.func_74763_f("CreatedAt");
        figure.rivalOwnerName = tag.func_74779_i("RivalOwnerName");
        if (tag.func_186855_b("RivalOwner")) {
            figure.rivalOwner = tag.func_186857_a("RivalOwner");
        }
        return figure;
    }
}
