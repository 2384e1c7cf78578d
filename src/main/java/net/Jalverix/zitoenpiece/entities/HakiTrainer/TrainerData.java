package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.item.ItemStack;

/**
 * Data for a Haki trainer: one per HakiSpecialty.
 * Display name, optional weapon in main hand.
 */
public class TrainerData {

    private final HakiSpecialty specialty;
    private final String displayName;
    private final ItemStack mainHandItem;

    private TrainerData(Builder b) {
        this.specialty = b.specialty;
        this.displayName = b.displayName;
        // A null item from the builder becomes the empty stack.
        this.mainHandItem = b.mainHandItem == null ? ItemStack.field_190927_a : b.mainHandItem.func_77946_l();
    }

    public HakiSpecialty getSpecialty() {
        return specialty;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Main hand item (e.g. a Haki weapon). Empty stack if none. */
    public ItemStack getMainHandItem() {
        return mainHandItem == null ? ItemStack.field_190927_a : mainHandItem;
    }

    public static class Builder {
        private final HakiSpecialty specialty;
        /**
         * An unset name shows as "???", the same placeholder the dialogue uses.
         */
        private String displayName = "???";
        private ItemStack mainHandItem = ItemStack.field_190927_a;

        /**
         * A null specialty builds fine, but register then throws, because EnumMap rejects null
         * keys.
         */
        public Builder(HakiSpecialty specialty) {
            this.specialty = specialty;
        }

        public Builder displayName(String name) {
            this.displayName = name;
            return this;
        }

        /** Set the main-hand item (e.g. a Haki weapon). */
        public Builder mainHandItem(ItemStack stack) {
            this.mainHandItem = stack;
            return this;
        }

        public TrainerData build() {
            return new TrainerData(this);
        }
    }
}
