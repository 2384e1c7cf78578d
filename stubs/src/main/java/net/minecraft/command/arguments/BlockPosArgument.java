// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.BlockPosArgument.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

/** Three coordinates, each absolute or relative to the source (~). */
public class BlockPosArgument implements ArgumentType<ILocationArgument> {
    public static BlockPosArgument func_197276_a() {
        return new BlockPosArgument();
    }

    public static BlockPos func_197273_a(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, ILocationArgument.class).func_197280_c(context.getSource());
    }

    public static BlockPos func_197274_b(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
        // Unlike Minecraft, which fails here when the position is not loaded or lies outside the
        // world, this stub returns any position.
        return func_197273_a(context, name);
    }

    @Override
    public ILocationArgument parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Coordinate x = Coordinate.read(reader, start);
        expectSpace(reader, start);
        Coordinate y = Coordinate.read(reader, start);
        expectSpace(reader, start);
        Coordinate z = Coordinate.read(reader, start);
        return source -> {
            Vector3d origin = source.func_197036_d() != null ? source.func_197036_d() : new Vector3d(0.0D, 0.0D, 0.0D);
            return new Vector3d(x.get(origin.field_72450_a), y.get(origin.field_72448_b), z.get(origin.field_72449_c));
        };
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw CommandSyntaxException.error("Incomplete (expected 3 coordinates)", reader, start);
        }
        reader.skip();
    }

    private static final class Coordinate {
        private final boolean relative;
        private final double value;

        private Coordinate(boolean relative, double value) {
            this.relative = relative;
            this.value = value;
        }

        double get(double origin) {
            // Minecraft adds the offset to the unfloored origin and floors the sum, so origin 5.7
            // with ~0.5 gives block 6 there but 5 here.
            return this.relative ? Math.floor(origin) + this.value : this.value;
        }

        static Coordinate read(StringReader reader, int start) throws CommandSyntaxException {
            if (!reader.canRead()) throw CommandSyntaxException.error("Expected integer", reader, start);
            boolean relative = reader.peek() == '~';
            if (relative) {
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') return new Coordinate(true, 0.0D);
                return new Coordinate(true, reader.readDouble());
            }
            return new Coordinate(false, reader.readInt());
        }
    }
}
