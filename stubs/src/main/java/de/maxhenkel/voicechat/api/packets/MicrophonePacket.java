// Stand-in for another mod: de.maxhenkel.voicechat.api.packets.MicrophonePacket.
package de.maxhenkel.voicechat.api.packets;

public class MicrophonePacket {
}
