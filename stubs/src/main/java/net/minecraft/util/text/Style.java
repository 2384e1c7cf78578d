// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.Style.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    public static final Style field_240709_b_ = new Style(null, null, null, null, null, null, null, null, null);

    /**
     * The color is held as a TextFormatting, so only the named colors fit, whereas the game's
     * Style holds a Color that also takes any RGB value.
     */
    private final TextFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(TextFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    /** The color formatting, or null. */
    public TextFormatting getColorFormatting() {
        return color;
    }

    public boolean func_150223_b() {
        return bold == Boolean.TRUE;
    }

    public boolean func_150242_c() {
        return italic == Boolean.TRUE;
    }

    public boolean func_150236_d() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean func_150234_e() {
        return underlined == Boolean.TRUE;
    }

    public boolean func_150233_f() {
        return obfuscated == Boolean.TRUE;
    }

    /** Whether nothing is set. */
    public boolean func_240711_a_() {
        // An all-null style other than the shared empty instance also counts as empty here,
        // whereas in the game only that shared instance does, by identity.
        return this == field_240709_b_ || (color == null && bold == null && italic == null && underlined == null
                && strikethrough == null && obfuscated == null && clickEvent == null && hoverEvent == null && insertion == null);
    }

    public ClickEvent func_150235_h() {
        return clickEvent;
    }

    public HoverEvent func_150210_i() {
        return hoverEvent;
    }

    public String func_150238_j() {
        return insertion;
    }

    /** Sets the color (a color formatting; a style formatting applies that style). */
    public Style func_240712_a_(TextFormatting formatting) {
        if (formatting != null && !formatting.func_96302_c()) {
            return func_240720_a_(formatting);
        }
        return new Style(formatting, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_240713_a_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_240722_b_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_244282_c_(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_240715_a_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_240716_a_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    public Style func_240714_a_(String insertion) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** Applies a formatting: a color replaces the color, a style sets its flag, RESET clears everything. */
    public Style func_240720_a_(TextFormatting formatting) {
        TextFormatting newColor = color;
        Boolean newBold = bold;
        Boolean newItalic = italic;
        Boolean newUnderlined = underlined;
        Boolean newStrikethrough = strikethrough;
        Boolean newObfuscated = obfuscated;
        switch (formatting) {
            case OBFUSCATED:
                newObfuscated = true;
                break;
            case BOLD:
                newBold = true;
                break;
            case STRIKETHROUGH:
                newStrikethrough = true;
                break;
            case UNDERLINE:
                newUnderlined = true;
                break;
            case ITALIC:
                newItalic = true;
                break;
            case RESET:
                return field_240709_b_;
            default:
                newColor = formatting;
        }
        return new Style(newColor, newBold, newItalic, newUnderlined, newStrikethrough, newObfuscated, clickEvent, hoverEvent, insertion);
    }

    /** Applies each formatting in order. */
    public Style func_240720_a_(TextFormatting... formattings) {
        Style style = this;
        for (TextFormatting formatting : formattings) {
            style = style.func_240720_a_(formatting);
        }
        return style;
    }

    /** This style with whatever it leaves unset taken from the parent. */
    public Style func_240717_a_(Style parent) {
        if (this == field_240709_b_) {
            return parent;
        }
        if (parent == field_240709_b_) {
            return this;
        }
        return new Style(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion);
    }

    /** The formatting codes (section sign + code) that produce this style's color and flags. */
    public String formattingCodes() {
        // The game's Style has no method that renders codes like this; here it feeds the
        // formatting codes that TextComponent.getString writes into text.
        StringBuilder codes = new StringBuilder();
        if (color != null) {
            codes.append(color);
        }
        if (func_150223_b()) {
            codes.append(TextFormatting.BOLD);
        }
        if (func_150242_c()) {
            codes.append(TextFormatting.ITALIC);
        }
        if (func_150234_e()) {
            codes.append(TextFormatting.UNDERLINE);
        }
        if (func_150236_d()) {
            codes.append(TextFormatting.STRIKETHROUGH);
        }
        if (func_150233_f()) {
            codes.append(TextFormatting.OBFUSCATED);
        }
        return codes.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Style)) {
            return false;
        }
        Style style = (Style) other;
        return color == style.color && java.util.Objects.equals(bold, style.bold) && java.util.Objects.equals(italic, style.italic)
                && java.util.Objects.equals(underlined, style.underlined) && java.util.Objects.equals(strikethrough, style.strikethrough)
                && java.util.Objects.equals(obfuscated, style.obfuscated) && java.util.Objects.equals(clickEvent, style.clickEvent)
                && java.util.Objects.equals(hoverEvent, style.hoverEvent) && java.util.Objects.equals(insertion, style.insertion);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : color.name()) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated
                + ", clickEvent=" + clickEvent + ", hoverEvent=" + hoverEvent + ", insertion=" + insertion + "}";
    }
}
