// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.TextFormatting.
package net.minecraft.util.text;

import java.util.regex.Pattern;

public enum TextFormatting {
    BLACK("BLACK", '0', 0, 0x000000),
    DARK_BLUE("DARK_BLUE", '1', 1, 0x0000AA),
    DARK_GREEN("DARK_GREEN", '2', 2, 0x00AA00),
    DARK_AQUA("DARK_AQUA", '3', 3, 0x00AAAA),
    DARK_RED("DARK_RED", '4', 4, 0xAA0000),
    DARK_PURPLE("DARK_PURPLE", '5', 5, 0xAA00AA),
    GOLD("GOLD", '6', 6, 0xFFAA00),
    GRAY("GRAY", '7', 7, 0xAAAAAA),
    DARK_GRAY("DARK_GRAY", '8', 8, 0x555555),
    BLUE("BLUE", '9', 9, 0x5555FF),
    GREEN("GREEN", 'a', 10, 0x55FF55),
    AQUA("AQUA", 'b', 11, 0x55FFFF),
    RED("RED", 'c', 12, 0xFF5555),
    LIGHT_PURPLE("LIGHT_PURPLE", 'd', 13, 0xFF55FF),
    YELLOW("YELLOW", 'e', 14, 0xFFFF55),
    WHITE("WHITE", 'f', 15, 0xFFFFFF),
    OBFUSCATED("OBFUSCATED", 'k', true),
    BOLD("BOLD", 'l', true),
    STRIKETHROUGH("STRIKETHROUGH", 'm', true),
    UNDERLINE("UNDERLINE", 'n', true),
    ITALIC("ITALIC", 'o', true),
    RESET("RESET", 'r', -1, null);

    public static final char SECTION_SIGN = '\u00a7';
    private static final Pattern FORMATTING_CODE_PATTERN = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    private final String name;
    private final char formattingCode;
    private final boolean fancyStyling;
    private final String controlString;
    private final int colorIndex;
    private final Integer color;

    TextFormatting(String name, char formattingCode, int colorIndex, Integer color) {
        this(name, formattingCode, false, colorIndex, color);
    }

    TextFormatting(String name, char formattingCode, boolean fancyStyling) {
        this(name, formattingCode, fancyStyling, -1, null);
    }

    TextFormatting(String name, char formattingCode, boolean fancyStyling, int colorIndex, Integer color) {
        this.name = name;
        this.formattingCode = formattingCode;
        this.fancyStyling = fancyStyling;
        this.colorIndex = colorIndex;
        this.color = color;
        this.controlString = "\u00a7" + formattingCode;
    }

    /** The code character after the section sign. */
    public char func_211164_a() {
        return formattingCode;
    }

    public int func_175746_b() {
        return colorIndex;
    }

    /** Whether this is a style (bold, italic, ...) rather than a color. */
    public boolean func_96301_b() {
        return fancyStyling;
    }

    /** Whether this is a color. */
    public boolean func_96302_c() {
        return !fancyStyling && this != RESET;
    }

    /** The RGB color, null for styles and reset. */
    public Integer func_211163_e() {
        return color;
    }

    /** The lower-case name. */
    public String func_96297_d() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() {
        return controlString;
    }

    /** The text without any formatting codes; null stays null. */
    public static String func_110646_a(String text) {
        return text == null ? null : FORMATTING_CODE_PATTERN.matcher(text).replaceAll("");
    }

    /** The formatting with the (case-insensitive) name, or null. */
    public static TextFormatting func_96300_b(String friendlyName) {
        // The game looks the name up with everything but letters removed, so "darkred" also finds
        // DARK_RED there; this stub needs the whole name, underscores included, in any case.
        if (friendlyName == null) {
            return null;
        }
        for (TextFormatting formatting : values()) {
            if (formatting.name.equalsIgnoreCase(friendlyName)) {
                return formatting;
            }
        }
        return null;
    }

    /** The color with the index, RESET for a negative index, or null. */
    public static TextFormatting func_175744_a(int index) {
        if (index < 0) {
            return RESET;
        }
        for (TextFormatting formatting : values()) {
            if (formatting.colorIndex == index) {
                return formatting;
            }
        }
        return null;
    }

    /** The formatting with the code character, or null. */
    public static TextFormatting func_211165_a(char code) {
        char lower = Character.toString(code).toLowerCase(java.util.Locale.ROOT).charAt(0);
        for (TextFormatting formatting : values()) {
            if (formatting.formattingCode == lower) {
                return formatting;
            }
        }
        return null;
    }
}
