// Stand-in for another mod: de.maxhenkel.voicechat.api.ForgeVoicechatPlugin.
package de.maxhenkel.voicechat.api;

public @interface ForgeVoicechatPlugin {
}
