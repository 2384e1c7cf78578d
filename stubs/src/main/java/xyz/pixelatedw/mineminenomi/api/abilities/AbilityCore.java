// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

/**
 * What an ability is: its name, category, type, description and unlock check, and the factory that makes an
 * instance of it for an entity. Registered in {@code ModRegistries.ABILITIES} through a DeferredRegister.
 */
public class AbilityCore<A extends IAbility> extends ForgeRegistryEntry<AbilityCore<?>> {
    private static final List<AbilityCore<?>> CORES = new ArrayList<>();

    private final String name;
    private final AbilityCategory category;
    private final AbilityType type;
    private final IFactory<A> factory;
    private final ICanUnlock unlockCheck;
    private final List<ITextComponent> descriptionLines;
    private final List<AbilityDescriptionLine.IDescriptionLine> advancedDescriptionLines;
    @Nullable
    private final ResourceLocation icon;
    private final SourceHakiNature sourceHakiNature;
    private final List<SourceType> sourceTypes;
    private final SourceElement sourceElement;
    private final boolean hidden;

    private AbilityCore(Builder<A> builder) {
        this.name = builder.name;
        this.category = builder.category;
        this.type = builder.type;
        this.factory = builder.factory;
        this.unlockCheck = builder.unlockCheck;
        this.descriptionLines = Collections.unmodifiableList(new ArrayList<>(builder.descriptionLines));
        this.advancedDescriptionLines = Collections.unmodifiableList(new ArrayList<>(builder.advancedDescriptionLines));
        this.icon = builder.icon;
        this.sourceHakiNature = builder.sourceHakiNature;
        this.sourceTypes = Collections.unmodifiableList(new ArrayList<>(builder.sourceTypes));
        this.sourceElement = builder.sourceElement;
        this.hidden = builder.hidden;
        synchronized (CORES) {
            CORES.add(this);
        }
    }

    /** Makes a new instance of this ability. */
    public A createAbility() {
        return this.factory.create(this);
    }

    public String getName() {
        return this.name;
    }

    /** The key of the ability's name: "ability.mineminenomi." and the name in lower case with underscores. */
    public String getUnlocalizedName() {
        return "ability.mineminenomi." + this.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]+", "_").replaceAll("^_+|_+$", "");
    }

    public ITextComponent getLocalizedName() {
        return new StringTextComponent(this.name);
    }

    public AbilityCategory getCategory() {
        return this.category;
    }

    public AbilityType getType() {
        return this.type;
    }

    public boolean isPassive() {
        return this.type == AbilityType.PASSIVE;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean canUnlock(LivingEntity entity) {
        return this.unlockCheck == null || this.unlockCheck.canUnlock(entity);
    }

    @Nullable
    public ICanUnlock getUnlockCheck() {
        return this.unlockCheck;
    }

    public List<ITextComponent> getDescription() {
        return this.descriptionLines;
    }

    public List<AbilityDescriptionLine.IDescriptionLine> getAdvancedDescription() {
        return this.advancedDescriptionLines;
    }

    /** The whole description for an entity: the plain lines, then the advanced lines made for it. */
    public List<ITextComponent> getDescriptionFor(@Nullable LivingEntity entity) {
        List<ITextComponent> lines = new ArrayList<>(this.descriptionLines);
        for (AbilityDescriptionLine.IDescriptionLine line : this.advancedDescriptionLines) {
            lines.add(line.create(entity, null));
        }
        return lines;
    }

    /** The icon set in the builder, or textures/abilities/NAME.png of the base mod. */
    public ResourceLocation getIcon() {
        if (this.icon != null) {
            return this.icon;
        }
        String path = this.getUnlocalizedName().substring("ability.mineminenomi.".length());
        return new ResourceLocation("mineminenomi", "textures/abilities/" + path + ".png");
    }

    public SourceHakiNature getSourceHakiNature() {
        return this.sourceHakiNature;
    }

    public List<SourceType> getSourceTypes() {
        return this.sourceTypes;
    }

    public SourceElement getSourceElement() {
        return this.sourceElement;
    }

    /** The registered core of that registry name, or null. */
    @Nullable
    public static AbilityCore<?> get(ResourceLocation id) {
        return xyz.pixelatedw.mineminenomi.api.ModRegistries.ABILITIES.getValue(id);
    }

    /** The id made from the name, as in its translation key ("Crimson Aura": crimson_aura), whatever it is registered as. */
    public String getId() {
        return this.getUnlocalizedName().substring("ability.mineminenomi.".length());
    }

    /** Every core built so far, in the order they were built. */
    public static List<AbilityCore<?>> getCores() {
        synchronized (CORES) {
            return new ArrayList<>(CORES);
        }
    }

    @Override
    public String toString() {
        return "AbilityCore[" + this.name + "]";
    }

    /** Makes an ability instance for a core; the abilities' constructors fit it ({@code MyAbility::new}). */
    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A create(AbilityCore<A> core);
    }

    /** Whether an entity may unlock the ability of a core. */
    @FunctionalInterface
    public interface ICanUnlock {
        boolean canUnlock(LivingEntity entity);
    }

    public static class Builder<A extends IAbility> {
        private final String name;
        private final AbilityCategory category;
        private final AbilityType type;
        private final IFactory<A> factory;
        private ICanUnlock unlockCheck;
        private final List<ITextComponent> descriptionLines = new ArrayList<>();
        private final List<AbilityDescriptionLine.IDescriptionLine> advancedDescriptionLines = new ArrayList<>();
        private ResourceLocation icon;
        private SourceHakiNature sourceHakiNature = SourceHakiNature.UNKNOWN;
        private final List<SourceType> sourceTypes = new ArrayList<>();
        private SourceElement sourceElement = SourceElement.NONE;
        private boolean hidden;

        public Builder(String name, AbilityCategory category, IFactory<A> factory) {
            this(name, category, AbilityType.ACTION, factory);
        }

        public Builder(String name, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.name = name;
            this.category = category;
            this.type = type;
            this.factory = factory;
        }

        public Builder<A> addDescriptionLine(ITextComponent... lines) {
            this.descriptionLines.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> addDescriptionLine(String line) {
            this.descriptionLines.add(new StringTextComponent(line));
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(AbilityDescriptionLine.IDescriptionLine... lines) {
            this.advancedDescriptionLines.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> setUnlockCheck(ICanUnlock unlockCheck) {
            this.unlockCheck = unlockCheck;
            return this;
        }

        public Builder<A> setSourceHakiNature(SourceHakiNature nature) {
            this.sourceHakiNature = nature;
            return this;
        }

        public Builder<A> setSourceType(SourceType... types) {
            this.sourceTypes.clear();
            this.sourceTypes.addAll(Arrays.asList(types));
            return this;
        }

        public Builder<A> setSourceElement(SourceElement element) {
            this.sourceElement = element;
            return this;
        }

        public Builder<A> setHidden() {
            this.hidden = true;
            return this;
        }

        public AbilityCore<A> build() {
            return new AbilityCore<>(this);
        }
    }
}
