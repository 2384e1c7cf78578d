// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.NetworkHooks.
package net.minecraftforge.fml.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class NetworkHooks {
    private static int nextWindowId;

    /** The packet that tells clients an entity appeared; the host's worlds show entities to every client directly. */
    public static IPacket<?> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity);
    }

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier) {
        openGui(player, containerSupplier, buf -> { });
    }

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier, BlockPos pos) {
        openGui(player, containerSupplier, buf -> buf.func_179255_a(pos));
    }

    /**
     * Opens a container on the server for the player, and then, on the player's client, the matching client container
     * (made by the container type's factory from the extra data) and its screen.
     */
    public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier, Consumer<PacketBuffer> extraDataWriter) {
        if (player.field_70170_p != null && player.field_70170_p.field_72995_K) {
            return;
        }
        if (player.field_71070_bA != player.field_71069_bz) {
            player.field_71070_bA.func_75134_a(player);
            player.field_71070_bA = player.field_71069_bz;
        }
        // One static counter shared by all players gives ids 1 to 100 (100 is followed by 1);
        // Forge takes the id from the player's own counter.
        int windowId = nextWindowId = nextWindowId % 100 + 1;
        PacketBuffer extraData = new PacketBuffer(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        extraData.readerIndex(0);
        Container container = containerSupplier.createMenu(windowId, player.field_71071_by, player);
        if (container == null) {
            return;
        }
        ITextComponent title = containerSupplier.func_145748_c_();
        // Unlike Forge, the player is not added as a listener of the container here.
        player.field_71070_bA = container;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, container));
        ContainerType<?> type = container.func_216957_a();
        NetworkConnections.sendToClient(player, () -> openClientScreen(type, windowId, title, extraData));
    }

    private static <T extends Container> void openClientScreen(ContainerType<T> type, int windowId, ITextComponent title, PacketBuffer extraData) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientPlayerEntity clientPlayer = minecraft.field_71439_g;
        if (type == null || clientPlayer == null) {
            return;
        }
        ContainerType.IFactory<T> factory = type.getFactory();
        T container = factory instanceof IContainerFactory
                ? ((IContainerFactory<T>) factory).create(windowId, clientPlayer.field_71071_by, extraData)
                : factory.create(windowId, clientPlayer.field_71071_by);
        if (container == null) {
            return;
        }
        clientPlayer.field_71070_bA = container;
        ScreenManager.func_216909_a(type, minecraft, windowId, title, container, clientPlayer.field_71071_by);
    }

    /** Carries the entity id and type of a new entity. */
    public static class SpawnEntityPacket implements IPacket<Object> {
        private final Entity entity;

        public SpawnEntityPacket(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        @Override
        public void func_148837_a(PacketBuffer buffer) {
        }

        @Override
        public void func_148840_b(PacketBuffer buffer) {
            // Only the entity id is written, and reading and handling do nothing, unlike Forge's
            // spawn message, which also carries type, position and extra spawn data.
            buffer.func_150787_b(entity.func_145782_y());
        }

        @Override
        public void func_148833_a(Object handler) {
        }
    }
}
