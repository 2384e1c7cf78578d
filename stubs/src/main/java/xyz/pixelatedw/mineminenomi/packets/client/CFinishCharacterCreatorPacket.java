// Stand-in for the base mod's character creator's Finish: the server sets the picked (or random) faction, race and style
// (with SetPlayerDetailsEvent), and unlocks the abilities the new character now qualifies for.
package xyz.pixelatedw.mineminenomi.packets.client;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.events.SetPlayerDetailsEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.events.abilities.AbilityProgressionEvents;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class CFinishCharacterCreatorPacket {
    private final int faction;
    private final int race;
    private final int style;

    public CFinishCharacterCreatorPacket(int faction, int race, int style) {
        this.faction = faction;
        this.race = race;
        this.style = style;
    }

    public void encode(PacketBuffer buffer) {
        buffer.writeInt(this.faction);
        buffer.writeInt(this.race);
        buffer.writeInt(this.style);
    }

    public static CFinishCharacterCreatorPacket decode(PacketBuffer buffer) {
        return new CFinishCharacterCreatorPacket(buffer.readInt(), buffer.readInt(), buffer.readInt());
    }

    public static void handle(CFinishCharacterCreatorPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            IEntityStats stats = EntityStatsCapability.get(player);
            Random random = player.func_70681_au();
            ResourceLocation faction = pick(CharacterCreatorEntry.FACTION, message.faction, random);
            ResourceLocation race = pick(CharacterCreatorEntry.RACE, message.race, random);
            ResourceLocation style = pick(CharacterCreatorEntry.STYLE, message.style, random);
            if (faction != null)
                stats.setFaction(faction);
            if (race != null)
                stats.setRace(race);
            if (style != null)
                stats.setFightingStyle(style);
            WyNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
            MinecraftForge.EVENT_BUS.post(new SetPlayerDetailsEvent(player));
            AbilityProgressionEvents.checkForUnlocks(player);
            WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), AbilityDataCapability.get(player)), player);
        });
        ctx.get().setPacketHandled(true);
    }

    /** The page's choice for an option id: 0 picks one at random, an id past the page's choices picks none. */
    private static ResourceLocation pick(CharacterCreatorEntry page, int option, Random random) {
        List<ForgeRegistryEntry<?>> choices = page.getBookEntries();
        if (choices.isEmpty() || option < 0 || option > choices.size())
            return null;
        return choices.get(option == 0 ? random.nextInt(choices.size()) : option - 1).getRegistryName();
    }
}
