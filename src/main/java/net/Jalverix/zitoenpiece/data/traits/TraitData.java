/*
 * Holds one Trait field, where null means no trait. hasTrait reports exactly that, and
 * setTrait(null) clears it.
 */
package net.Jalverix.zitoenpiece.data.traits;

/**
 * Basic implementation of {@link ITraitData}.
 */
public class TraitData implements ITraitData {

    private Trait trait;

    @Override
    public Trait getTrait() {
        return trait;
    }

    @Override
    public void setTrait(Trait trait) {
        this.trait = trait;
    }

    @Override
    public boolean hasTrait() {
        return trait != null;
    }
}
