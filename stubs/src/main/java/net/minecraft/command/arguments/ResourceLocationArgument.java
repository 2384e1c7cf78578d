// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.ResourceLocationArgument.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument func_197197_a() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation func_197195_e(CommandContext<CommandSource> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (ResourceLocation.func_240909_b_(reader.peek()) || reader.peek() == ':')) reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation location = ResourceLocation.func_208304_a(text);
        if (location == null || text.isEmpty()) {
            reader.setCursor(start);
            throw CommandSyntaxException.error("Invalid ID", reader, start);
        }
        return location;
    }
}
