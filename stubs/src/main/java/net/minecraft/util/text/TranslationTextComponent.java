// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.TranslationTextComponent.
package net.minecraft.util.text;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of the key in the language in use ({@link LanguageMap}), with the arguments put into its %s/%d markers.
 * A key with no text shows the key itself, its arguments appended (there is no lang file of the game's own keys).
 */
public class TranslationTextComponent extends TextComponent {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final Object[] formatArgs;

    public TranslationTextComponent(String key) {
        this(key, new Object[0]);
    }

    public TranslationTextComponent(String key, Object... formatArgs) {
        this.key = key;
        this.formatArgs = formatArgs == null ? new Object[0] : formatArgs;
    }

    public String func_150268_i() {
        return key;
    }

    public Object[] func_150271_j() {
        return formatArgs;
    }

    private static String argumentText(Object argument) {
        return argument instanceof ITextComponent ? ((ITextComponent) argument).getString() : String.valueOf(argument);
    }

    @Override
    public String func_150261_e() {
        LanguageMap language = LanguageMap.func_74808_a();
        boolean translated = language.func_230506_b_(key);
        String format = language.func_230503_a_(key);
        StringBuilder builder = new StringBuilder();
        Matcher matcher = FORMAT_PATTERN.matcher(format);
        int last = 0;
        int next = 0;
        boolean used = false;
        while (matcher.find()) {
            builder.append(format, last, matcher.start());
            last = matcher.end();
            if ("%".equals(matcher.group(2))) {
                builder.append('%');
                continue;
            }
            // A marker with a letter other than s, or an index outside the arguments, stays as
            // written here; the game's component counts both as a format error instead.
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            used = true;
            builder.append(index >= 0 && index < formatArgs.length ? argumentText(formatArgs[index]) : matcher.group());
        }
        builder.append(format.substring(last));
        // The game's component shows a key it has no text for without appending the arguments.
        if (!used && !translated) {
            for (Object argument : formatArgs) {
                builder.append(' ').append(argumentText(argument));
            }
        }
        return builder.toString();
    }

    @Override
    public TranslationTextComponent func_230531_f_() {
        return new TranslationTextComponent(key, formatArgs.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslationTextComponent && key.equals(((TranslationTextComponent) other).key)
                && Arrays.equals(formatArgs, ((TranslationTextComponent) other).formatArgs) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * super.hashCode() + key.hashCode()) + Arrays.hashCode(formatArgs);
    }
}
