// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.EntityAnchorArgument.
package net.minecraft.command.arguments;

/**
 * Unlike the game's class, this stub is no argument type and parses nothing.
 */
public class EntityAnchorArgument {
    public enum Type {
        FEET("feet"), EYES("eyes");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() { return this.name; }
    }
}
