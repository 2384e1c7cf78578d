// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource.
package xyz.pixelatedw.mineminenomi.api.damagesource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/** Damage done by an ability: it knows the ability, its element, haki nature and kinds. */
public class AbilityDamageSource extends ModDamageSource {
    @Nullable
    private final IAbility ability;
    private SourceElement element = SourceElement.NONE;
    private SourceHakiNature hakiNature = SourceHakiNature.UNKNOWN;
    private final List<SourceType> types = new ArrayList<>();

    public AbilityDamageSource(@Nullable Entity sourceEntity, @Nullable IAbility ability) {
        super("ability", sourceEntity);
        this.ability = ability;
        if (ability != null && ability.getCore() != null) {
            this.element = ability.getCore().getSourceElement();
            this.hakiNature = ability.getCore().getSourceHakiNature();
            this.types.addAll(ability.getCore().getSourceTypes());
        }
    }

    @Nullable
    public IAbility getAbilitySource() {
        return this.ability;
    }

    public SourceElement getElement() {
        return this.element;
    }

    public AbilityDamageSource setSourceElement(SourceElement element) {
        this.element = element;
        return this;
    }

    public SourceHakiNature getHakiNature() {
        return this.hakiNature;
    }

    public AbilityDamageSource setHakiNature(SourceHakiNature hakiNature) {
        this.hakiNature = hakiNature;
        return this;
    }

    public List<SourceType> getSourceTypes() {
        return new ArrayList<>(this.types);
    }

    public boolean isSourceType(SourceType type) {
        return this.types.contains(type);
    }

    public AbilityDamageSource setSourceTypes(SourceType... types) {
        this.types.clear();
        this.types.addAll(Arrays.asList(types));
        return this;
    }
}
