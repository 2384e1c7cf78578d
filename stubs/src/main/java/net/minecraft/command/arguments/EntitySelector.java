// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.EntitySelector.
package net.minecraft.command.arguments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;

/** What an entity argument names: @s, @p, @r, @a, @e, a player name or a UUID. */
public class EntitySelector {
    private final String selector;
    private final String name;
    private final UUID uuid;

    public EntitySelector(String selector, String name, UUID uuid) {
        this.selector = selector;
        this.name = name;
        this.uuid = uuid;
    }

    /**
     * Unlike Minecraft, no selector here requires the source to have permission level 2.
     */
    public List<? extends Entity> func_197341_b(CommandSource source) throws CommandSyntaxException {
        if ("@e".equals(this.selector)) {
            List<Entity> entities = new ArrayList<>();
            // Minecraft's plain @e gathers entities from every loaded world; this stub only
            // searches the source's world.
            for (Entity entity : source.func_197023_e().func_241136_z_()) if (entity.func_70089_S()) entities.add(entity);
            return entities;
        }
        // For @s this path accepts only a player, so a non-player entity running the command gets
        // an empty list, where Minecraft would return that entity.
        return this.func_197342_d(source);
    }

    public List<ServerPlayerEntity> func_197342_d(CommandSource source) throws CommandSyntaxException {
        PlayerList list = source.func_197028_i().func_184103_al();
        if (this.selector == null) {
            ServerPlayerEntity player = this.uuid != null ? list.func_177451_a(this.uuid) : list.func_152612_a(this.name);
            return player == null ? Collections.emptyList() : Collections.singletonList(player);
        }
        switch (this.selector) {
            case "@s":
                return source.func_197022_f() instanceof ServerPlayerEntity
                        ? Collections.singletonList((ServerPlayerEntity) source.func_197022_f()) : Collections.emptyList();
            case "@p": {
                ServerPlayerEntity nearest = null;
                double best = Double.MAX_VALUE;
                for (ServerPlayerEntity player : list.func_181057_v()) {
                    if (player.field_70170_p != source.func_197023_e()) continue;
                    double distance = source.func_197036_d() == null ? 0.0D : player.func_70092_e(source.func_197036_d().field_72450_a,
                            source.func_197036_d().field_72448_b, source.func_197036_d().field_72449_c);
                    if (distance < best) {
                        best = distance;
                        nearest = player;
                    }
                }
                return nearest == null ? Collections.emptyList() : Collections.singletonList(nearest);
            }
            case "@r": {
                List<ServerPlayerEntity> players = list.func_181057_v();
                if (players.isEmpty()) return Collections.emptyList();
                return Collections.singletonList(players.get(source.func_197023_e().field_73012_v.nextInt(players.size())));
            }
            default:
                return new ArrayList<>(list.func_181057_v());
        }
    }

    public ServerPlayerEntity func_197347_c(CommandSource source) throws CommandSyntaxException {
        List<ServerPlayerEntity> players = this.func_197342_d(source);
        if (players.size() != 1) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return players.get(0);
    }

    public Entity func_197340_a(CommandSource source) throws CommandSyntaxException {
        List<? extends Entity> entities = this.func_197341_b(source);
        if (entities.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("No entity was found"));
        if (entities.size() > 1) throw new CommandSyntaxException(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
        return entities.get(0);
    }
}
