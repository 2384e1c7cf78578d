// Stand-in for another mod: de.maxhenkel.voicechat.api.events.MicrophonePacketEvent.
package de.maxhenkel.voicechat.api.events;

public class MicrophonePacketEvent {
}
