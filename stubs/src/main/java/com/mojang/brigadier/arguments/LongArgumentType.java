// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.arguments.LongArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * getExamples stays empty here, whereas Brigadier's lists sample numbers; this stub also lacks
 * getMinimum and getMaximum.
 */
public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg() { return longArg(Long.MIN_VALUE); }
    public static LongArgumentType longArg(long min) { return longArg(min, Long.MAX_VALUE); }
    public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }
    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, long.class); }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long result = reader.readLong();
        if (result < this.minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.error("Long must not be less than " + this.minimum + ", found " + result, reader, start);
        }
        if (result > this.maximum) {
            reader.setCursor(start);
            throw CommandSyntaxException.error("Long must not be more than " + this.maximum + ", found " + result, reader, start);
        }
        return result;
    }
}
