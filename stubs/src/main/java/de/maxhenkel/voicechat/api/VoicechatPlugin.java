// Stand-in for the voice chat mod's API: a plugin, which registers its event listeners.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {

    String getPluginId();

    default void registerEvents(EventRegistration registration) {
    }
}
