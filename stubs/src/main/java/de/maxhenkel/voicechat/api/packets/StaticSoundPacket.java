// Stand-in for another mod: de.maxhenkel.voicechat.api.packets.StaticSoundPacket.
package de.maxhenkel.voicechat.api.packets;

public class StaticSoundPacket {
}
