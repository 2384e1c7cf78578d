// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.UUID;

import net.minecraft.entity.ai.attributes.AttributeModifier;

/** An attribute modifier that knows which ability put it on. */
public class AbilityAttributeModifier extends AttributeModifier {
    private final AbilityCore<?> abilityCore;

    public AbilityAttributeModifier(UUID id, AbilityCore<?> abilityCore, String name, double amount, AttributeModifier.Operation operation) {
        super(id, name, amount, operation);
        this.abilityCore = abilityCore;
    }

    public AbilityCore<?> getAbilityCore() {
        return this.abilityCore;
    }
}
