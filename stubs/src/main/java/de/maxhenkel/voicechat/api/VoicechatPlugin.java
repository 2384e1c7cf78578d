// Stand-in for another mod: de.maxhenkel.voicechat.api.VoicechatPlugin.
package de.maxhenkel.voicechat.api;

public interface VoicechatPlugin {
}
