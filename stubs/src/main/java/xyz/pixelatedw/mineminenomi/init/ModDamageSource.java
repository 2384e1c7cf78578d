// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModDamageSource.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;

/** A damage source of the base mod, with the extra flags its attacks carry. */
public class ModDamageSource extends EntityDamageSource {
    public static final ModDamageSource DEVILS_CURSE = new ModDamageSource("devils_curse").markUnavoidable();
    public static final ModDamageSource SUN_INCINERATION = new ModDamageSource("sun_incineration").markUnavoidable();

    private boolean unavoidable;
    private boolean internal;
    private boolean slash;
    private boolean blunt;
    private float piercing;

    /** Damage done by an ability of the base mod. */
    public ModDamageSource() {
        this("ability");
    }

    public ModDamageSource(String damageType) {
        this(damageType, null);
    }

    public ModDamageSource(String damageType, Entity source) {
        super(damageType, source);
    }

    public static AbilityDamageSource causeAbilityDamage(LivingEntity source, IAbility ability) {
        return new AbilityDamageSource(source, ability);
    }

    /** The same kind of damage, dealt by the given entity. */
    public DamageSource causeEntityDamageFromSource(Entity source) {
        DamageSource damage = new EntityDamageSource(this.field_76373_n, source);
        if (this.func_76363_c())
            damage.func_76348_h();
        return damage;
    }

    private ModDamageSource markUnavoidable() {
        this.unavoidable = true;
        this.func_76348_h();
        return this;
    }

    public ModDamageSource setUnavoidable() {
        return this.markUnavoidable();
    }

    public boolean isUnavoidable() {
        return this.unavoidable;
    }

    public ModDamageSource setInternal() {
        this.internal = true;
        return this;
    }

    public boolean isInternal() {
        return this.internal;
    }

    /** Marks the damage as a cut; the result is this source as an ability source (a copy when it is not one). */
    public AbilityDamageSource setSlash() {
        this.slash = true;
        return this.asAbilityDamageSource();
    }

    public boolean isSlash() {
        return this.slash;
    }

    public ModDamageSource setBlunt() {
        this.blunt = true;
        return this;
    }

    public boolean isBlunt() {
        return this.blunt;
    }

    private AbilityDamageSource asAbilityDamageSource() {
        if (this instanceof AbilityDamageSource)
            return (AbilityDamageSource) this;
        AbilityDamageSource copy = new AbilityDamageSource(this.func_76346_g(), null);
        copy.copyFlagsFrom(this);
        return copy;
    }

    /** Takes over the extra flags of another source of the base mod. */
    protected void copyFlagsFrom(ModDamageSource other) {
        this.unavoidable = other.unavoidable;
        this.internal = other.internal;
        this.slash = other.slash;
        this.blunt = other.blunt;
        this.piercing = other.piercing;
        if (other.func_76363_c())
            this.func_76348_h();
    }

    /** The share of the damage, from 0 to 1, that goes through armour. */
    public ModDamageSource setPiercing(float piercing) {
        this.piercing = piercing;
        return this;
    }

    public float getPiercing() {
        return this.piercing;
    }
}
