/*
 * Holds one Zoan fruit's fixed settings: its id, name and model type, texture, size and scale,
 * base stats, summon sound, flight and riding flags, two ability icons and a list of ability ids.
 * Each instance comes from the nested Builder. The builder starts from the fruit id and lets
 * callers override defaults in any order through chained setters. Its build() fills any texture or
 * icon left unset and then passes itself to the private constructor, which copies every field. All
 * fields are final, so none can be reassigned after build().
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Data class containing all configuration for a Zoan fruit type.
 * Use the Builder pattern to construct instances.
 */
public class ZoanFruitData {

    // ==================== CORE DATA ====================

    private final ResourceLocation fruitId;
    /**
     * Stays "Unknown Zoan" when the builder never calls displayName().
     */
    private final String displayName;
    /**
     * Defaults to QUADRUPED; ZoanHybridEffects.getZoanType works from the fruit id string, not
     * from this value.
     */
    private final ZoanModelType modelType;

    // ==================== VISUALS ====================

    private final ResourceLocation texture;
    /**
     * Multiplier used by getScaledWidth and getScaledHeight; width and height themselves are
     * stored unscaled.
     */
    private final float modelScale;

    // ==================== STATS ====================

    private final double baseHealth;
    /**
     * The stat fields default to 60 health, 8 damage, 4 armor, 0.30 speed and 0.5 knockback
     * resistance. No registry entry overrides them, so every configured fruit currently carries
     * these values.
     */
    private final double baseDamage;
    private final double baseArmor;
    private final double baseSpeed;
    private final double knockbackResistance;

    // ==================== SOUND ====================

    private final ResourceLocation summonSound;
    /**
     * Seconds, 3.0 by default. It is stored even when summonSound is null, as for the Human entry.
     */
    private final float summonSoundDuration;

    // ==================== MODEL ====================

    private final boolean canFly;

    /**
     * True unless the builder calls notRideable(), and the builder has no call that sets it back
     * to true.
     */
    private final boolean rideable;
    /**
     * Defaults to 1.5; the Turtle and Axolotl entries never set it and keep that value.
     */
    private final float ridingOffset;
    /**
     * Unscaled dimensions, both 1.5 by default, set together only through size().
     */
    private final float width;
    private final float height;

    // ==================== ABILITY ICONS ====================

    /** Icon for transform ability */
    private final ResourceLocation transformIcon;
    /** Icon for hybrid ability */
    private final ResourceLocation hybridIcon;

    // ==================== FRUIT ABILITIES ====================

    /** Abilities granted by this Zoan fruit */
    private final List<ResourceLocation> fruitAbilities;

    /**
     * Model type of the Zoan form
     */
    public enum ZoanModelType {
        PHOENIX,        // Bird with wings
        ELEPHANT,       // Large quadruped with trunk
        LEOPARD,        // Medium quadruped
        GIRAFFE,        // Tall quadruped
        DINOSAUR,       // Large reptile
        BUDDHA,         // Humanoid giant
        QUADRUPED,      // Generic four-legged
        BIPED           // Generic two-legged
    }

    // ==================== CONSTRUCTOR ====================

    private ZoanFruitData(Builder builder) {
        // Copies each builder field one to one. The constructor is private, so build() is the only
        // route in, and build() fills the default texture and icons before this runs.
        this.fruitId = builder.fruitId;
        this.displayName = builder.displayName;
        this.modelType = builder.modelType;
        this.texture = builder.texture;
        this.modelScale = builder.modelScale;
        this.baseHealth = builder.baseHealth;
        this.baseDamage = builder.baseDamage;
        this.baseArmor = builder.baseArmor;
        this.baseSpeed = builder.baseSpeed;
        this.knockbackResistance = builder.knockbackResistance;
        this.canFly = builder.canFly;
        this.rideable = builder.rideable;
        this.ridingOffset = builder.ridingOffset;
        this.width = builder.width;
        this.height = builder.height;
        this.transformIcon = builder.transformIcon;
        this.hybridIcon = builder.hybridIcon;
        // Takes the builder's list object itself rather than a copy, so this data and its builder
        // refer to the same list.
        this.fruitAbilities = builder.fruitAbilities;
        this.summonSound = builder.summonSound;
        this.summonSoundDuration = builder.summonSoundDuration;
    }

    // ==================== GETTERS ====================

    public ResourceLocation getFruitId() { 
        return fruitId; 
    }

    public String getDisplayName() { 
        return displayName; 
    }

    public ZoanModelType getModelType() { 
        return modelType; 
    }

    public ResourceLocation getTexture() { 
        return texture; 
    }

    public float getModelScale() { 
        return modelScale; 
    }

    public double getBaseHealth() { 
        return baseHealth; 
    }

    public double getBaseDamage() { 
        return baseDamage; 
    }

    public double getBaseArmor() { 
        return baseArmor; 
    }

    public double getBaseSpeed() { 
        return baseSpeed; 
    }

    public double getKnockbackResistance() { 
        return knockbackResistance; 
    }

    /**
     * Only the Pteranodon and Phoenix entries call the builder's canFly(), so this is false for
     * every other configured fruit.
     */
    public boolean canFly() { 
        return canFly; 
    }

    public boolean isRideable() {
        return rideable;
    }

    public float getRidingOffset() {
        return ridingOffset;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public ResourceLocation getTransformIcon() { 
        return transformIcon; 
    }

    public ResourceLocation getHybridIcon() { 
        return hybridIcon; 
    }

    /**
     * Returns the stored list directly. It is empty for every registry entry, since none calls
     * addAbility.
     */
    public List<ResourceLocation> getFruitAbilities() { 
        return fruitAbilities; 
    }

    /**
     * May be null: the builder default is null, and the Human entry never sets a sound.
     */
    public ResourceLocation getSummonSound() { 
        return summonSound; 
    }

    public float getSummonSoundDuration() { 
        return summonSoundDuration; 
    }

    // ==================== UTILITY METHODS ====================

    /**
     * Get the scaled width for entity dimensions (after applying modelScale)
     */
    public float getScaledWidth() {
        // Example: the Elephant entry has width 1.5 and scale 1.8, giving 2.7.
        return width * modelScale;
    }

    /**
     * Get the scaled height for entity dimensions (after applying modelScale)
     */
    public float getScaledHeight() {
        // Example: the Brachiosaurus entry has height 10.5 and scale 3.5, giving 36.75.
        return height * modelScale;
    }

    // ==================== BUILDER ====================

    /**
     * Builder for ZoanFruitData
     */
    public static class Builder {
        /**
         * The only required input. Either constructor sets it once, and build() reads it to derive
         * the default texture path.
         */
        private final ResourceLocation fruitId;

        // Defaults
        private String displayName = "Unknown Zoan";
        private ZoanModelType modelType = ZoanModelType.QUADRUPED;
        private ResourceLocation texture;
        private float modelScale = 1.0f;
        private double baseHealth = 60.0;
        private double baseDamage = 8.0;
        private double baseArmor = 4.0;
        private double baseSpeed = 0.30;
        private double knockbackResistance = 0.5;
        private boolean canFly = false;
        private boolean rideable = true;
        private float ridingOffset = 1.5f;
        private float width = 1.5f;
        private float height = 1.5f;
        /**
         * Null means no summon sound; only the summonSound setters change it.
         */
        private ResourceLocation summonSound = null;
        private float summonSoundDuration = 3.0f;

        // Ability icons (defaults are set in build())
        private ResourceLocation transformIcon;
        /**
         * Left null here so build() can tell an unset icon from a chosen one and apply its
         * fallback.
         */
        private ResourceLocation hybridIcon;

        // Abilities
        private final List<ResourceLocation> fruitAbilities = new ArrayList<>();

        public Builder(ResourceLocation fruitId) {
            this.fruitId = fruitId;
        }

        public Builder(String namespace, String path) {
            // Builds the id from its two parts, the same as passing a ResourceLocation constructed
            // from them to the other constructor.
            this.fruitId = new ResourceLocation(namespace, path);
        }

        public Builder displayName(String name) {
            this.displayName = name;
            return this;
        }

        public Builder modelType(ZoanModelType type) {
            this.modelType = type;
            return this;
        }

        public Builder texture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        public Builder texture(String namespace, String path) {
            this.texture = new ResourceLocation(namespace, path);
            return this;
        }

        /**
         * Sets the summon sound from a namespace and path
         * @param namespace Namespace of the sound
         * @param path Path of the sound
         */
        public Builder summonSound(String namespace, String path) {
            this.summonSound = new ResourceLocation(namespace, path);
            return this;
        }

        /**
         * Sets the summon sound from a ResourceLocation
         * @param sound ResourceLocation of the sound (e.g., new ResourceLocation("zitoenpiece", "giraffe"))
         */
        public Builder summonSound(ResourceLocation sound) {
            this.summonSound = sound;
            return this;
        }

        /**
         * Sets the summon sound duration
         * @param seconds Duration in seconds (default: 3.0)
         */
        public Builder summonSoundDuration(float seconds) {
            // Stored as given, with no check for zero or negative values.
            this.summonSoundDuration = seconds;
            return this;
        }

        public Builder modelScale(float scale) {
            this.modelScale = scale;
            return this;
        }

        public Builder health(double health) {
            this.baseHealth = health;
            return this;
        }

        public Builder damage(double damage) {
            this.baseDamage = damage;
            return this;
        }

        public Builder armor(double armor) {
            this.baseArmor = armor;
            return this;
        }

        public Builder speed(double speed) {
            this.baseSpeed = speed;
            return this;
        }

        public Builder knockbackResistance(double resistance) {
            this.knockbackResistance = resistance;
            return this;
        }

        /**
         * Turns flight on; this builder offers no call that turns it back off.
         */
        public Builder canFly() {
            this.canFly = true;
            return this;
        }

        public Builder notRideable() {
            this.rideable = false;
            return this;
        }

        public Builder ridingOffset(float offset) {
            this.ridingOffset = offset;
            return this;
        }

        /**
         * Sets both unscaled dimensions at once; the model scale is applied later by the scaled
         * getters.
         */
        public Builder size(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder transformIcon(ResourceLocation icon) {
            this.transformIcon = icon;
            return this;
        }

        public Builder transformIcon(String namespace, String path) {
            this.transformIcon = new ResourceLocation(namespace, path);
            return this;
        }

        public Builder hybridIcon(ResourceLocation icon) {
            this.hybridIcon = icon;
            return this;
        }

        public Builder hybridIcon(String namespace, String path) {
            this.hybridIcon = new ResourceLocation(namespace, path);
            return this;
        }

        public Builder addAbility(ResourceLocation abilityId) {
            // Appends in call order and keeps duplicates, since the list is a plain ArrayList with
            // no uniqueness check.
            this.fruitAbilities.add(abilityId);
            return this;
        }

        public Builder addAbility(String namespace, String path) {
            this.fruitAbilities.add(new ResourceLocation(namespace, path));
            return this;
        }

        public ZoanFruitData build() {
            // Set default texture if not specified
            if (this.texture == null) {
                // Default texture: the first argument comes from fruitId.func_110624_b(), and the
                // path is textures/entity/zoan/ plus fruitId.func_110623_a() plus .png. Every
                // registry entry sets its texture, so none of them reaches this branch.
                this.texture = new ResourceLocation(
                    fruitId.func_110624_b(),
                    "textures/entity/zoan/" + fruitId.func_110623_a() + ".png"
                );
            }

            // Set default transform icon if not specified
            if (this.transformIcon == null) {
                // Default fallback - use a generic icon path
                this.transformIcon = new ResourceLocation("mineminenomi", "textures/abilities/guard_point.png");
            }

            // Set default hybrid icon if not specified
            if (this.hybridIcon == null) {
                // Fallback icons apply only when the matching setter was never called; every
                // registry entry sets both icons, so neither fallback is used there.
                this.hybridIcon = new ResourceLocation("mineminenomi", "textures/abilities/heavy_point.png");
            }

            // The defaults are written into the builder's own fields, so a second build() call
            // yields another object with the same values and the same ability list.
            return new ZoanFruitData(this);
        }
    }
}
