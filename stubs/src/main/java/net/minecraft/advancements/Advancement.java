// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.util.ResourceLocation;

/** An advancement: its id and the criteria that complete it. */
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, String... criteria) {
        this.id = id;
        this.criteria = Collections.unmodifiableList(Arrays.asList(criteria));
    }

    public ResourceLocation func_192067_g() {
        return id;
    }

    /** The criterion names. */
    public List<String> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "SimpleAdvancement{id=" + id + "}";
    }
}
