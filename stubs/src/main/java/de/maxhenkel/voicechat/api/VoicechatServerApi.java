// Stand-in for another mod: de.maxhenkel.voicechat.api.VoicechatServerApi.
package de.maxhenkel.voicechat.api;

public class VoicechatServerApi {
}
