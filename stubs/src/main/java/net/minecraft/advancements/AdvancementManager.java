// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.AdvancementManager.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

/** The server's advancements by id (there are no data files: the game's are made in code). */
public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** The game's advancements that the mods name. */
    public AdvancementManager() {
        add(new Advancement(new ResourceLocation("minecraft", "end/kill_dragon"), "killed_dragon"));
        add(new Advancement(new ResourceLocation("minecraft", "adventure/hero_of_the_village"), "hero_of_the_village"));
    }

    /** The advancement with the id, or null. */
    public Advancement func_192778_a(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<Advancement> func_195438_b() {
        return advancements.values();
    }

    public void add(Advancement advancement) {
        advancements.put(advancement.func_192067_g(), advancement);
    }
}
