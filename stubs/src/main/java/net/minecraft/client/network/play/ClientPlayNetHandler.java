// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.network.play.ClientPlayNetHandler.
package net.minecraft.client.network.play;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SCameraPacket;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.network.play.server.SUpdateBossInfoPacket;

/** The client's side of the connection: here, the player list, the sounds, the camera and the boss bars the server sends. */
public class ClientPlayNetHandler implements INetHandler {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<>();

    /** Adds a player to the list (a player joined). */
    public NetworkPlayerInfo addPlayer(GameProfile profile) {
        return this.playerInfoMap.computeIfAbsent(profile.getId(), id -> new NetworkPlayerInfo(profile));
    }

    /** Removes a player from the list (a player left). */
    public void removePlayer(UUID id) {
        this.playerInfoMap.remove(id);
    }

    /** handleSoundEffect: the sound plays at its place for the client's player. */
    public void handleSoundEffect(SPlaySoundEffectPacket packet) {
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.field_71441_e.func_184148_a(minecraft.field_71439_g, packet.func_149207_d(), packet.func_149211_e(), packet.func_149210_f(),
                packet.func_186978_a(), packet.func_186977_b(), packet.func_149208_g(), packet.func_149209_h());
    }

    /** handleStopSound: the sounds of that name and category (null for any) stop. */
    public void handleStopSound(SStopSoundPacket packet) {
        Minecraft.func_71410_x().func_147118_V().func_195478_a(packet.func_197703_a(), packet.func_197704_b());
    }

    /** handleSetCamera: the client's camera entity becomes the packet's entity, when its world holds it. */
    public void handleSetCamera(SCameraPacket packet) {
        Minecraft minecraft = Minecraft.func_71410_x();
        Entity entity = packet.func_179780_a(minecraft.field_71441_e);
        if (entity != null) {
            minecraft.func_175607_a(entity);
        }
    }

    /** handleBossUpdate: the boss overlay takes the change. */
    public void handleBossUpdate(SUpdateBossInfoPacket packet) {
        Minecraft.func_71410_x().getBossOverlay().update(packet);
    }

    /** getOnlinePlayers */
    public Collection<NetworkPlayerInfo> func_175106_d() {
        return this.playerInfoMap.values();
    }

    /** getPlayerInfo by id */
    public NetworkPlayerInfo func_175102_a(UUID id) {
        return this.playerInfoMap.get(id);
    }

    /** getPlayerInfo by name */
    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo info : this.playerInfoMap.values()) {
            if (info.func_178845_a().getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
