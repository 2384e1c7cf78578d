/*
 * Holds one TrainerData per Haki specialty in an enum-keyed map, filled by a static block when the
 * class first loads. HakiTrainerEntity.setSpecialty reads it to equip a trainer's weapon, and
 * TrainerLookup reads display names from it. All nine specialties are registered, four of them
 * with a main-hand weapon from ModWeapons.
 */
package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IItemProvider;

import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Registry of trainer data per HakiSpecialty, at most one trainer per specialty.
 */
public final class TrainerRegistry {

    /**
     * Keyed by specialty, so a second entry for the same specialty replaces the first.
     */
    private static final Map<HakiSpecialty, TrainerData> REGISTRY = new EnumMap<>(HakiSpecialty.class);

    static {
        // Weapon stacks are built here when the class loads, by calling get() on each ModWeapons
        // entry; TrainerData keeps its own copy of each stack.
        register(new TrainerData.Builder(HakiSpecialty.UNLEASHING)
                .displayName("Shanks")
                .mainHandItem(new ItemStack((IItemProvider) ModWeapons.GRYPHON.get()))
                .build());
        register(new TrainerData.Builder(HakiSpecialty.OBSERVING)
                .displayName("Enel")
                .mainHandItem(new ItemStack((IItemProvider) ModWeapons.NONOSAMA_STAFF.get()))
                .build());
        // Trainers without mainHandItem keep an empty stack, so setSpecialty equips nothing for
        // them.
        register(new TrainerData.Builder(HakiSpecialty.THE_BASICS)
                .displayName("Shamrock")
                .build());
        register(new TrainerData.Builder(HakiSpecialty.PERCEIVING)
                .displayName("Katakuri")
                .mainHandItem(new ItemStack((IItemProvider) ModWeapons.MOGURA.get()))
                .build());
        register(new TrainerData.Builder(HakiSpecialty.FEELING)
                .displayName("Momonosuke")
                .mainHandItem(new ItemStack((IItemProvider) ModWeapons.AME_NO_HABAKIRI.get()))
                .build());
        register(new TrainerData.Builder(HakiSpecialty.COATING)
                .displayName("Silvers Rayleigh")
                .build());
        register(new TrainerData.Builder(HakiSpecialty.THE_FLOW)
                .displayName("Hyogoro")
                .build());
        register(new TrainerData.Builder(HakiSpecialty.IMBUEMENT)
                .displayName("Vista")
                .build());
        register(new TrainerData.Builder(HakiSpecialty.INFUSING)
                .displayName("Rocks D. Xebec")
                .build());
    }

    /** Register trainer data for a specialty. Overwrites existing. */
    public static void register(TrainerData data) {
        // The data's specialty must be non-null, because an EnumMap rejects null keys with a
        // NullPointerException.
        REGISTRY.put(data.getSpecialty(), data);
    }

    /** Get trainer data for this specialty, or null if none registered. */
    @Nullable
    public static TrainerData get(@Nullable HakiSpecialty specialty) {
        // Null is handled before it reaches the map and returns null, the same as an unregistered
        // specialty.
        return specialty == null ? null : REGISTRY.get(specialty);
    }

    /** Whether this specialty has a registered trainer. */
    public static boolean has(HakiSpecialty specialty) {
        // For null this returns false, since an EnumMap holds no null key.
        return REGISTRY.containsKey(specialty);
    }

    private TrainerRegistry() {}
}
