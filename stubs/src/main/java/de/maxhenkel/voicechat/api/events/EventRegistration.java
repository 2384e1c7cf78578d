// Stand-in for another mod: de.maxhenkel.voicechat.api.events.EventRegistration.
package de.maxhenkel.voicechat.api.events;

public class EventRegistration {
}
