/*
 * Describes one summonable boss: its id, entity type, required item stacks, alternative
 * weapon-grade offerings and cooldown, put together through the nested Builder. The registry
 * stores these by id, the screen reads the item and grade lists, and the cooldown is given in both
 * seconds and game ticks.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;

public class SummoningBossEntry {

    private final String id;
    private final EntityType<?> entityType;
    private final List<ItemStack> requiredItems;
    private final List<GradeRequirement> gradeRequirementOptions;
    private final int cooldownSeconds;

    private SummoningBossEntry(String id, EntityType<?> entityType, List<ItemStack> requiredItems,
                               List<GradeRequirement> gradeRequirementOptions, int cooldownSeconds) {
        this.id = id;
        this.entityType = entityType;
        this.requiredItems = requiredItems;
        this.gradeRequirementOptions = gradeRequirementOptions;
        this.cooldownSeconds = cooldownSeconds;
    }

    public static Builder builder(String id, EntityType<?> entityType) {
        return new Builder(id, entityType);
    }

    public String getId() {
        return id;
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }

    public List<ItemStack> getRequiredItems() {
        return requiredItems;
    }

    public List<GradeRequirement> getGradeRequirementOptions() {
        return gradeRequirementOptions;
    }

    /**
     * Grade options are alternatives rather than a list to meet in full; an entry built without
     * any gradeOption call has no grade requirement at all.
     */
    public boolean hasGradeRequirement() {
        return !gradeRequirementOptions.isEmpty();
    }

    public int getCooldownSeconds() {
        return cooldownSeconds;
    }

    /**
     * Multiplies by 20 ticks per second: the default 300 seconds becomes 6000 ticks.
     */
    public int getCooldownTicks() {
        return cooldownSeconds * 20;
    }

    /**
     * One alternative weapon offering: count appraised weapons whose grade matches gradeId;
     * gradeDisplayName is used only for display text.
     */
    public static class GradeRequirement {
        private final String gradeId;
        private final String gradeDisplayName;
        private final int count;

        public GradeRequirement(String gradeId, String gradeDisplayName, int count) {
            this.gradeId = gradeId;
            this.gradeDisplayName = gradeDisplayName;
            this.count = count;
        }

        public String getGradeId() { return gradeId; }
        public String getGradeDisplayName() { return gradeDisplayName; }
        public int getCount() { return count; }
    }

    public static class Builder {
        private final String id;
        private final EntityType<?> entityType;
        private final List<ItemStack> requiredItems = new ArrayList<>();
        private final List<GradeRequirement> gradeRequirementOptions = new ArrayList<>();
        /**
         * Used whenever cooldownSeconds is never called on the builder.
         */
        private int cooldownSeconds = 300;

        public Builder(String id, EntityType<?> entityType) {
            this.id = id;
            this.entityType = entityType;
        }

        /**
         * Each call appends, so items from several calls build up in order, and repeated items
         * stay as separate rows.
         */
        public Builder requiredItems(ItemStack... items) {
            requiredItems.addAll(Arrays.asList(items));
            return this;
        }

        /**
         * Call order sets priority: option matching returns the first satisfied index, so earlier
         * options win.
         */
        public Builder gradeOption(String gradeId, String displayName, int count) {
            gradeRequirementOptions.add(new GradeRequirement(gradeId, displayName, count));
            return this;
        }

        public Builder cooldownSeconds(int seconds) {
            this.cooldownSeconds = seconds;
            return this;
        }

        public SummoningBossEntry build() {
            return new SummoningBossEntry(id, entityType, requiredItems,
                    gradeRequirementOptions, cooldownSeconds);
        }
    }
}
