/*
 * The server sends the contents of the contacts screen, a list of NPC entries and a list of player
 * entries, which ContactsClientHandler.open receives on the client. encode writes the NPC count as
 * a VarInt, then each NPC's id, name, subtitle and icon. It then writes the player count and each
 * player's UUID, name and two flags. decode must read in exactly this order, since one mismatch
 * shifts every later read.
 */
package net.Jalverix.zitoenpiece.network.denden;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.denden.client.ContactsClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenContactsPacket {
   private final List<NpcEntry> npcs;
   private final List<PlayerEntry> players;

   public SOpenContactsPacket(List<NpcEntry> npcs, List<PlayerEntry> players) {
      this.npcs = npcs;
      this.players = players;
   }

   public static SOpenContactsPacket decode(PacketBuffer buffer) {
      int npcCount = buffer.func_150792_a();
      // The count from the wire sizes the list up front. A count of zero gives an empty list and
      // skips the loop.
      List<NpcEntry> npcs = new ArrayList<>(npcCount);
      for (int i = 0; i < npcCount; i++) {
         // Arguments are read in constructor order: id, name, subtitle, icon. Name and subtitle
         // are each capped at 64 characters on read.
         npcs.add(new NpcEntry(
                 buffer.func_192575_l(),
                 buffer.func_150789_c(64),
                 buffer.func_150789_c(64),
                 buffer.func_192575_l()));
      }
      int playerCount = buffer.func_150792_a();
      List<PlayerEntry> players = new ArrayList<>(playerCount);
      for (int i = 0; i < playerCount; i++) {
         // Player names use a tighter 32-character cap than NPC names. The two booleans arrive
         // with online first and reachable second.
         players.add(new PlayerEntry(
                 buffer.func_179253_g(),
                 buffer.func_150789_c(32),
                 buffer.readBoolean(),
                 buffer.readBoolean()));
      }
      return new SOpenContactsPacket(npcs, players);
   }

   public static void handle(SOpenContactsPacket message, Supplier<NetworkEvent.Context> context) {
      context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ContactsClientHandler.open(message)));
      context.get().setPacketHandled(true);
   }

   /**
    * Returns the stored list itself, not a copy, so the caller shares it with this packet.
    */
   public List<NpcEntry> getNpcs() {
      return this.npcs;
   }

   public List<PlayerEntry> getPlayers() {
      return this.players;
   }

   public void encode(PacketBuffer buffer) {
      // Counts are sent as VarInts, so a list under 128 entries costs one byte for its size.
      buffer.func_150787_b(this.npcs.size());
      for (NpcEntry entry : this.npcs) {
         buffer.func_192572_a(entry.id);
         buffer.func_180714_a(entry.name);
         buffer.func_180714_a(entry.subtitle);
         buffer.func_192572_a(entry.icon);
      }
      buffer.func_150787_b(this.players.size());
      for (PlayerEntry entry : this.players) {
         buffer.func_179252_a(entry.id);
         buffer.func_180714_a(entry.name);
         buffer.writeBoolean(entry.online);
         buffer.writeBoolean(entry.reachable);
      }
   }

   /**
    * One NPC row with public final fields. Both id and icon travel as resource locations.
    */
   public static final class NpcEntry {
      public final ResourceLocation id;
      public final String name;
      public final String subtitle;
      public final ResourceLocation icon;

      public NpcEntry(ResourceLocation id, String name, String subtitle, ResourceLocation icon) {
         this.id = id;
         this.name = name;
         this.subtitle = subtitle;
         this.icon = icon;
      }
   }

   /**
    * One player row. online and reachable are separate flags, each sent as its own boolean byte.
    */
   public static final class PlayerEntry {
      public final UUID id;
      public final String name;
      public final boolean online;
      public final boolean reachable;

      public PlayerEntry(UUID id, String name, boolean online, boolean reachable) {
         this.id = id;
         this.name = name;
         this.online = online;
         this.reachable = reachable;
      }
   }
}
