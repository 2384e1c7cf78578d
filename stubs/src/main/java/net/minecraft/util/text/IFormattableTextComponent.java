// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.IFormattableTextComponent.
package net.minecraft.util.text;

import java.util.function.UnaryOperator;

public interface IFormattableTextComponent extends ITextComponent {
    /** Replaces the style. */
    IFormattableTextComponent func_240703_c_(Style style);

    /** Appends a component. */
    IFormattableTextComponent func_230529_a_(ITextComponent sibling);

    /** Appends plain text. */
    default IFormattableTextComponent func_240702_b_(String text) {
        return func_230529_a_(new StringTextComponent(text));
    }

    default IFormattableTextComponent func_240700_a_(UnaryOperator<Style> modifier) {
        return func_240703_c_(modifier.apply(func_150256_b()));
    }

    /** Merges a style under this one's own settings. */
    default IFormattableTextComponent func_230530_a_(Style style) {
        // In the game func_230530_a_ replaces the style and func_240703_c_ merges, while this stub
        // swaps the two.
        return func_240703_c_(style.func_240717_a_(func_150256_b()));
    }

    default IFormattableTextComponent func_240701_a_(TextFormatting... formattings) {
        return func_240703_c_(func_150256_b().func_240720_a_(formattings));
    }

    default IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        return func_240703_c_(func_150256_b().func_240720_a_(formatting));
    }
}
