package net.Jalverix.zitoenpiece.bounty;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One hunt-able notorious figure. Each figure is pure data, created through {@link Builder}
 * and registered in {@link NotoriousFigures}.
 *
 * <p>{@link #getDisplayValue()} returns the Berry bounty when one is set, otherwise the fame
 * value.
 *
 * <p>Each figure gets a stable deterministic pseudo-UUID derived from its id.
 */
public class NotoriousFigure {
    private final String id;
    private final UUID uuid;                  // stable pseudo-UUID derived from the id
    private final ResourceLocation entityId;
    private final String displayName;
    private final long bounty;                // Berries reward; 0 = no bounty
    private final long fame;                  // fame reward
    private final ResourceLocation faction;
    private final BoardType boardType;
    private final String oldGenName;          // WG position holder name; null = none
    private final WGRank oldGenSeat;          // the seat held; null = none
    private final BoardResolver boardResolver; // dynamic board decision; null = use boardType
    private final int cooldownDays;           // days between hunts (24000 ticks/day)
    // portrait media
    private final ResourceLocation texture;
    private final String background;
    private final float portraitZoom;
    private final float portraitHeadRatio;
    private final float portraitOffset;

    private NotoriousFigure(Builder builder) {
        // The UUID below is a name-based (MD5, version 3) UUID of the prefixed id. The same id
        // always gives the same UUID, and changing the prefix or an id changes the UUID for that
        // figure.
        this.id = builder.id;
        // Stable deterministic UUID derived from the id, so it's identical across restarts.
        // Namespaced with a mod-specific prefix.
        this.uuid = UUID.nameUUIDFromBytes(("zitoenpiece:notorious:" + builder.id)
                .getBytes(StandardCharsets.UTF_8));
        this.entityId = builder.entityId;
        // With no display name set, the id is shown, e.g. "enel".
        this.displayName = builder.displayName != null ? builder.displayName : builder.id;
        this.bounty = builder.bounty;
        this.fame = builder.fame;
        this.faction = builder.faction;
        this.boardType = builder.boardType;
        this.oldGenName = builder.oldGenName;
        this.oldGenSeat = builder.oldGenSeat;
        this.boardResolver = builder.boardResolver;
        this.cooldownDays = builder.cooldownDays;
        this.texture = builder.texture;
        this.background = builder.background;
        this.portraitZoom = builder.portraitZoom;
        this.portraitHeadRatio = builder.portraitHeadRatio;
        this.portraitOffset = builder.portraitOffset;
    }

    public String getId() { return id; }
    public UUID getUUID() { return uuid; }
    public ResourceLocation getEntityId() { return entityId; }

    /** Resolve the EntityType for this figure, or null if the entity id isn't registered. */
    @Nullable
    public EntityType<?> resolveEntityType() {
        // containsKey comes first because getValue on a Forge registry may return the registry's
        // default entry for an unknown key instead of null.
        if (!ForgeRegistries.ENTITIES.containsKey(entityId)) return null;
        return ForgeRegistries.ENTITIES.getValue(entityId);
    }

    /** Name of the WG position holder this figure corresponds to, or null. */
    @Nullable
    public String getOldGenName() { return oldGenName; }

    /** The seat this charge occupies, or null if the charge holds no seat. */
    @Nullable
    public WGRank getOldGenSeat() { return oldGenSeat; }

    /** True if this figure is tied to both a dossier name and a seat. */
    public boolean holdsSeat() { return oldGenName != null && oldGenSeat != null; }

    public String getDisplayName() { return displayName; }
    /** Berry bounty when set, otherwise the fame value. */
    public long getBounty() { return bounty > 0 ? bounty : fame; }
    /** The raw Berry bounty (0 when this is a fame-only hunt). */
    public long getRawBounty() { return bounty; }
    /** Fame reward earned on kill. */
    public long getFame() { return fame; }
    /** True when this hunt pays fame only (no Berry bounty). */
    public boolean usesFame() { return bounty <= 0 && fame > 0; }
    /**
     * The single fill-mode dial: Berry bounty when set, otherwise the fame value.
     */
    public long getDisplayValue() { return getBounty(); }
    public ResourceLocation getFaction() { return faction; }
    /**
     * Declared static board. Prefer {@link #getEffectiveBoard()} for real routing decisions.
     */
    public BoardType getBoardType() { return boardType; }

    /**
     * The live board assignment: consults the {@link BoardResolver} when one is set
     * (dynamic rules, e.g. blocker-seat aware). Falls back to the static {@link #boardType}.
     */
    public BoardType getEffectiveBoard() {
        if (boardResolver == null) return boardType;
        // The resolver is called on every call, so the result can change between calls. A null
        // result falls back to the static boardType.
        BoardType resolved = boardResolver.resolve(this);
        return resolved != null ? resolved : boardType;
    }

    /** Cooldown between hunts, in days. */
    public int getCooldownDays() { return cooldownDays; }
    /** Cooldown between hunts, in world ticks (24000 MC ticks per day). */
    public long getCooldownTicks() { return (long) cooldownDays * 24000L; }

    @Nullable public ResourceLocation getTexture() { return texture; }
    @Nullable public String getBackground() { return background; }
    public float getPortraitZoom() { return portraitZoom; }
    public float getPortraitHeadRatio() { return portraitHeadRatio; }
    public float getPortraitOffset() { return portraitOffset; }

    public static class Builder {
        private final String id;
        private final ResourceLocation entityId;
        private String displayName;
        private long bounty;
        private String oldGenName;
        private WGRank oldGenSeat;
        private long fame;
        private ResourceLocation faction;
        /**
         * This is the board used when board(BoardType) is never called. Setting a resolver does
         * not clear it, so it stays as the fallback.
         */
        private BoardType boardType = BoardType.BOUNTY_BOARD;
        private BoardResolver boardResolver;
        private int cooldownDays = 10; // shared default; overridable per figure
        private ResourceLocation texture;
        private String background;
        private float portraitZoom = 0.85f;
        private float portraitHeadRatio = 0.28f;
        private float portraitOffset = 0.06f;

        public Builder(String id, ResourceLocation entityId) {
            this.id = id;
            this.entityId = entityId;
        }

        public Builder displayName(String displayName) { this.displayName = displayName; return this; }
        /** Tie this figure to a WG-dossier charge and the seat it holds. */
        public Builder oldGenSeat(String oldGenName, WGRank seat) {
            // Name and seat are set together because holdsSeat() needs both non-null. This
            // installs no resolver, so seat-aware routing still needs board(resolver).
            this.oldGenName = oldGenName; this.oldGenSeat = seat; return this;
        }
        public Builder bounty(long bounty) { this.bounty = bounty; return this; }
        public Builder fame(long fame) { this.fame = fame; return this; }
        public Builder faction(ResourceLocation faction) { this.faction = faction; return this; }
        /**
         * The two board() overloads set separate fields, so a figure can carry both. The
         * resolver's non-null answer wins.
         */
        public Builder board(BoardType boardType) { this.boardType = boardType; return this; }
        /**
         * Dynamic board routing — e.g. {@code board(warlordAware("Gecko Moria"))} sends this
         * hunt to the contract list while the tied warlord is alive, and to the bounty wall
         * otherwise.
         */
        public Builder board(BoardResolver resolver) { this.boardResolver = resolver; return this; }
        public Builder cooldownDays(int cooldownDays) { this.cooldownDays = cooldownDays; return this; }
        /** Portrait texture; may be null. */
        public Builder texture(ResourceLocation texture) { this.texture = texture; return this; }
        /** Hunt-poster backdrop name. */
        public Builder background(String background) { this.background = background; return this; }
        public Builder portraitZoom(float zoom) { this.portraitZoom = zoom; return this; }
        public Builder portraitHeadRatio(float ratio) { this.portraitHeadRatio = ratio; return this; }
        public Builder portraitOffset(float offset) { this.portraitOffset = offset; return this; }
        public NotoriousFigure build() { return new NotoriousFigure(this); }
    }
}
