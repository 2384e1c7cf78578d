// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.PlayerAdvancements.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/** One player's advancement progress. */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress func_192747_a(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Marks the criterion done; true if that completed or advanced something. */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        return func_192747_a(advancement).func_192109_a(criterion);
    }

    public boolean func_192744_b(Advancement advancement, String criterion) {
        return func_192747_a(advancement).func_192101_b(criterion);
    }
}
