// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.ITextComponent.
package net.minecraft.util.text;

import java.util.List;
import net.minecraft.util.IReorderingProcessor;

public interface ITextComponent {
    /** The style of this component. */
    Style func_150256_b();

    /** This component's own text, without its siblings. */
    String func_150261_e();

    /** The components appended to this one. */
    List<ITextComponent> func_150253_a();

    /** A copy of this component alone (same contents and style, no siblings). */
    IFormattableTextComponent func_230531_f_();

    /** The whole text, with the formatting codes of styled parts. */
    String getString();

    /** A deep copy with siblings. */
    default IFormattableTextComponent func_230532_e_() {
        IFormattableTextComponent copy = func_230531_f_();
        copy.func_240703_c_(func_150256_b());
        for (ITextComponent sibling : func_150253_a()) {
            copy.func_230529_a_(sibling.func_230532_e_());
        }
        return copy;
    }

    /** The text, cut to a length. */
    default String func_212636_a(int maxLength) {
        String text = getString();
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    /** The component as an ordered character sequence for drawing. */
    default IReorderingProcessor func_241878_f() {
        final String text = getString();
        return () -> text;
    }
}
