// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.event.HoverEvent.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> func_240662_a_() {
        return action;
    }

    @SuppressWarnings("unchecked")
    public <T> T func_240664_a_(Action<T> wanted) {
        return action == wanted ? (T) value : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HoverEvent && ((HoverEvent) other).action == action && java.util.Objects.equals(((HoverEvent) other).value, value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T> {
        /**
         * show_text is the only action here; the game also has show_item and show_entity.
         */
        public static final Action<ITextComponent> field_230550_a_ = new Action<>("show_text");

        private final String name;

        public Action(String name) {
            this.name = name;
        }

        public String func_150673_b() {
            return name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
