// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/** A line of an ability's description, made for the entity that reads it. */
public class AbilityDescriptionLine {
    public static final IDescriptionLine NEW_LINE = (entity, ability) -> new StringTextComponent("\n");

    @FunctionalInterface
    public interface IDescriptionLine {
        ITextComponent create(@Nullable LivingEntity entity, @Nullable IAbility ability);
    }

    public static IDescriptionLine of(ITextComponent text) {
        return (entity, ability) -> text;
    }

    public static IDescriptionLine of(String text) {
        return (entity, ability) -> new StringTextComponent(text);
    }
}
