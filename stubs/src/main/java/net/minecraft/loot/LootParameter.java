// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootParameter.
package net.minecraft.loot;
public class LootParameter<T> {
    private final String name;

    /**
     * Holds a plain string name, whereas the game's class holds a ResourceLocation id.
     */
    public LootParameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
