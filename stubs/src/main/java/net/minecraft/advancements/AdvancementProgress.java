// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** A player's progress on an advancement: which criteria are done. */
public class AdvancementProgress {
    private final Set<String> required = new LinkedHashSet<>();
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        required.addAll(advancement.getCriteria());
    }

    /** Whether every criterion is done (and there is at least one). */
    public boolean func_192105_a() {
        return !required.isEmpty() && obtained.containsAll(required);
    }

    public boolean func_232630_a_() {
        return !obtained.isEmpty();
    }

    /** Marks a criterion done; false if it is unknown or was already done. */
    public boolean func_192109_a(String criterion) {
        return required.contains(criterion) && obtained.add(criterion);
    }

    public boolean func_192101_b(String criterion) {
        return obtained.remove(criterion);
    }

    public Iterable<String> func_192107_d() {
        Set<String> remaining = new LinkedHashSet<>(required);
        remaining.removeAll(obtained);
        return remaining;
    }

    public Iterable<String> func_192102_e() {
        return new LinkedHashSet<>(obtained);
    }
}
