// Stand-in for the voice chat mod's API: the plugin's event registration, through which the host fires voice events.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventRegistration {

    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> void registerEvent(Class<T> eventClass, Consumer<T> listener) {
        this.listeners.computeIfAbsent(eventClass, c -> new ArrayList<>()).add((Consumer<Object>) listener);
    }

    public void fire(Object event) {
        for (Consumer<Object> listener : this.listeners.getOrDefault(event.getClass(), new ArrayList<>())) {
            listener.accept(event);
        }
    }
}
