// Stand-in for the base mod: the key that names one kind of ability component (the type of ModAbilityKeys' constants).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.util.ResourceLocation;

/** Names one kind of component; an ability holds at most one component under each key. */
public final class AbilityComponentKey<C extends AbilityComponent<?>> {
    private final ResourceLocation id;

    public AbilityComponentKey(ResourceLocation id) {
        this.id = id;
    }

    public static <C extends AbilityComponent<?>> AbilityComponentKey<C> key(ResourceLocation id) {
        return new AbilityComponentKey<>(id);
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbilityComponentKey && ((AbilityComponentKey<?>) other).id.toString().equals(this.id.toString());
    }

    @Override
    public int hashCode() {
        return this.id.toString().hashCode();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
