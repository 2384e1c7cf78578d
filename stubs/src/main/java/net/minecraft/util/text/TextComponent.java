// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.TextComponent.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    protected final List<ITextComponent> field_150264_a = new ArrayList<>();
    private Style style = Style.field_240709_b_;

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public String func_150261_e() {
        return "";
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public IFormattableTextComponent func_240703_c_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public String getString() {
        // The game's getString gives only the plain text of the component and its siblings, but
        // the result here carries formatting codes and resets.
        StringBuilder builder = new StringBuilder();
        render(builder, Style.field_240709_b_);
        return builder.toString();
    }

    /**
     * Writes this component and its siblings: a styled part starts with its formatting codes, and after a
     * styled sibling the parent's codes are restored (reset first) for the text that follows.
     */
    void render(StringBuilder builder, Style parent) {
        Style effective = style.func_240717_a_(parent);
        if (!style.func_240711_a_()) {
            builder.append(effective.formattingCodes());
        }
        builder.append(func_150261_e());
        boolean restore = false;
        for (ITextComponent sibling : field_150264_a) {
            if (restore) {
                builder.append(TextFormatting.RESET).append(effective.formattingCodes());
            }
            if (sibling instanceof TextComponent) {
                ((TextComponent) sibling).render(builder, effective);
            } else {
                builder.append(sibling.getString());
            }
            restore = !sibling.func_150256_b().func_240711_a_();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextComponent)) {
            return false;
        }
        TextComponent component = (TextComponent) other;
        return field_150264_a.equals(component.field_150264_a) && style.equals(component.style);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(style, field_150264_a);
    }

    @Override
    public String toString() {
        // The game's components print their fields, such as style and siblings, here rather than
        // their rendered text.
        return getString();
    }
}
