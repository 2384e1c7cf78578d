// Stand-in for another mod: de.maxhenkel.voicechat.api.VoicechatConnection.
package de.maxhenkel.voicechat.api;

public class VoicechatConnection {
}
