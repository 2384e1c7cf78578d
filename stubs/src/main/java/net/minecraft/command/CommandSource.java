// Stand-in for Minecraft 1.16.5: net.minecraft.command.CommandSource.
package net.minecraft.command;

import java.util.UUID;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/** Who runs a command: where, with what permission level, and where its feedback and errors go. */
public class CommandSource implements ISuggestionProvider {
    private static final UUID NO_SENDER = new UUID(0L, 0L);

    private final ICommandSource source;
    private final Vector3d pos;
    private final ServerWorld world;
    private final int permissionLevel;
    private final String name;
    private final ITextComponent displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean feedbackDisabled;

    public CommandSource(ICommandSource source, Vector3d pos, ServerWorld world, int permissionLevel, String name,
                         ITextComponent displayName, MinecraftServer server, Entity entity) {
        this(source, pos, world, permissionLevel, name, displayName, server, entity, false);
    }

    protected CommandSource(ICommandSource source, Vector3d pos, ServerWorld world, int permissionLevel, String name,
                            ITextComponent displayName, MinecraftServer server, Entity entity, boolean feedbackDisabled) {
        this.source = source;
        this.pos = pos;
        this.world = world;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.feedbackDisabled = feedbackDisabled;
    }

    public CommandSource func_197031_a() {
        return new CommandSource(this.source, this.pos, this.world, this.permissionLevel, this.name, this.displayName, this.server, this.entity, true);
    }

    public CommandSource func_197033_a(int level) {
        return new CommandSource(this.source, this.pos, this.world, level, this.name, this.displayName, this.server, this.entity, this.feedbackDisabled);
    }

    public CommandSource func_197024_a(Entity entity) {
        return new CommandSource(this.source, this.pos, this.world, this.permissionLevel, entity.func_200200_C_().getString(),
                entity.func_145748_c_(), this.server, entity, this.feedbackDisabled);
    }

    public boolean func_197034_c(int level) { return this.permissionLevel >= level; }
    public int getPermissionLevel() { return this.permissionLevel; }
    public Vector3d func_197036_d() { return this.pos; }
    public ServerWorld func_197023_e() { return this.world; }
    public Entity func_197022_f() { return this.entity; }
    public MinecraftServer func_197028_i() { return this.server; }
    public String func_197037_c() { return this.name; }
    public ITextComponent func_197019_b() { return this.displayName; }

    public Entity func_197027_g() throws CommandSyntaxException {
        if (this.entity == null) throw new CommandSyntaxException(new LiteralMessage("An entity is required to run this command here"));
        return this.entity;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (!(this.entity instanceof ServerPlayerEntity)) {
            throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
        }
        return (ServerPlayerEntity) this.entity;
    }

    /** Feedback of a command, sent back to whoever ran it. */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        // The allowLogging flag is ignored in this stub; in Minecraft a true flag also relays the
        // message to online operators and the server log when the source allows it.
        if (this.source.func_195039_a() && !this.feedbackDisabled) {
            this.source.func_145747_a(message, NO_SENDER);
        }
    }

    /** An error of a command, sent back in red. */
    public void func_197021_a(ITextComponent message) {
        if (this.source.func_195040_b() && !this.feedbackDisabled) {
            this.source.func_145747_a(new StringTextComponent("").func_230529_a_(message).func_240699_a_(TextFormatting.RED), NO_SENDER);
        }
    }
}
