/*
 * Immutable description of one Holy Knight: an id and display name, optional texture, fighting
 * style, devil fruit and weapon ids, plus doriki, two haki experience values and a bounty. Values
 * are gathered in the nested Builder, which starts from the DEFAULT_ constants, and build copies
 * them into the final fields. Readers go through the getters and use hasTexture and hasDevilFruit
 * to test the optional ids.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Definicja pojedynczego Holy Knighta, tworzona przez {@link Builder}.
 */
public class HolyKnightDefinition {

    /**
     * These apply when the matching setter is never called, so new Builder("k").build() has doriki
     * 24000, haki 50000 and 45000, and bounty 900000000.
     */
    public static final double DEFAULT_DORIKI = 24000D;
    public static final float DEFAULT_BUSO = 50000F;
    public static final float DEFAULT_KENBUN = 45000F;
    public static final long DEFAULT_BOUNTY = 900000000L;

    private final String id;
    private final String displayName;
    @Nullable
    private final ResourceLocation texture;
    @Nullable
    private final ResourceLocation fightingStyle;
    @Nullable
    private final ResourceLocation devilFruit;
    @Nullable
    private final ResourceLocation weapon;
    private final double doriki;
    private final float busoExp;
    private final float kenbunExp;
    private final long bounty;

    /**
     * Private, so instances come only from Builder.build; the values are copied, so later builder
     * changes do not alter a definition already built.
     */
    private HolyKnightDefinition(Builder builder) {
        this.id = builder.id;
        this.displayName = builder.displayName;
        this.texture = builder.texture;
        this.fightingStyle = builder.fightingStyle;
        this.devilFruit = builder.devilFruit;
        this.weapon = builder.weapon;
        this.doriki = builder.doriki;
        this.busoExp = builder.busoExp;
        this.kenbunExp = builder.kenbunExp;
        this.bounty = builder.bounty;
    }

    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public boolean hasTexture() {
        return this.texture != null;
    }

    /**
     * Null when no style was set; FightingStyleGoals' methods also accept null and then give an
     * empty goal list or false.
     */
    @Nullable
    public ResourceLocation getFightingStyle() {
        return this.fightingStyle;
    }

    @Nullable
    public ResourceLocation getDevilFruit() {
        return this.devilFruit;
    }

    @Nullable
    public ResourceLocation getWeapon() {
        return this.weapon;
    }

    public boolean hasDevilFruit() {
        return this.devilFruit != null;
    }

    public double getDoriki() {
        return this.doriki;
    }

    public float getBusoExp() {
        return this.busoExp;
    }

    public float getKenbunExp() {
        return this.kenbunExp;
    }

    public long getBounty() {
        return this.bounty;
    }

    /**
     * Mutable and reusable: each setter returns this for chaining, and build may be called more
     * than once, each call giving a new definition with the current values.
     */
    public static class Builder {

        private final String id;
        private String displayName;
        @Nullable
        private ResourceLocation texture;
        @Nullable
        private ResourceLocation fightingStyle;
        @Nullable
        private ResourceLocation devilFruit;
        @Nullable
        private ResourceLocation weapon;
        private double doriki = DEFAULT_DORIKI;
        private float busoExp = DEFAULT_BUSO;
        private float kenbunExp = DEFAULT_KENBUN;
        private long bounty = DEFAULT_BOUNTY;

        public Builder(String id) {
            this.id = id;
            // The display name falls back to the id until displayName is called.
            this.displayName = id;
        }

        public Builder displayName(String name) {
            this.displayName = name;
            return this;
        }

        /**
         * Passing null here leaves the texture absent, and hasTexture then returns false.
         */
        public Builder texture(ResourceLocation location) {
            this.texture = location;
            return this;
        }

        public Builder fightingStyle(ResourceLocation style) {
            this.fightingStyle = style;
            return this;
        }

        public Builder devilFruit(ResourceLocation fruit) {
            this.devilFruit = fruit;
            return this;
        }

        public Builder weapon(ResourceLocation item) {
            this.weapon = item;
            return this;
        }

        public Builder doriki(double value) {
            this.doriki = value;
            return this;
        }

        /**
         * Sets both haki values together; no setter changes only one of them.
         */
        public Builder haki(float buso, float kenbun) {
            this.busoExp = buso;
            this.kenbunExp = kenbun;
            return this;
        }

        public Builder bounty(long value) {
            this.bounty = value;
            return this;
        }

        public HolyKnightDefinition build() {
            return new HolyKnightDefinition(this);
        }

    }

}
