/*
 * Holds a chest's stored fruit id and the state of an optional guardian: its fruit and weapon ids,
 * a grade string, the UUID of a live guardian entity and a defeated flag. Each mutator changes
 * fields and then calls sync, which marks the entity changed and, on the server, pushes a block
 * update. Guardian state moves from clear, to assigned (entity unset, not defeated), to defeated.
 * Defeat drops the entity UUID but keeps the fruit, so hasGuardian stays true while
 * isGuardianActive turns false.
 */
package net.Jalverix.zitoenpiece.tileentities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class AncientChestBlockEntity extends TileEntity {

    /**
     * Keys for the saved tag; save and load must use the same names or stored data is lost on
     * reload.
     */
    private static final String TAG_STORED_FRUIT = "StoredFruit";
    private static final String TAG_GUARDIAN_FRUIT = "GuardianFruit";
    private static final String TAG_GUARDIAN_WEAPON = "GuardianWeapon";
    private static final String TAG_GUARDIAN_GRADE = "GuardianGrade";
    private static final String TAG_GUARDIAN_ENTITY = "GuardianEntity";
    private static final String TAG_GUARDIAN_DEFEATED = "GuardianDefeated";

    @Nullable
    private ResourceLocation storedFruit;

    @Nullable
    private ResourceLocation guardianFruit;

    @Nullable
    private ResourceLocation guardianWeapon;

    /**
     * Never null: assignGuardian maps a null grade to an empty string, and clearGuardian and load
     * also leave a string.
     */
    private String guardianGrade = "";

    @Nullable
    private java.util.UUID guardianEntity;
    private boolean guardianDefeated;

    public AncientChestBlockEntity() {
        super(ModTileEntities.ANCIENT_CHEST.get());
    }

    @Nullable
    private static ResourceLocation readId(CompoundNBT nbt, String key) {
        // An absent key and an empty value both read as null, matching save, which skips null ids
        // entirely.
        if (!nbt.func_74764_b(key)) return null;
        String value = nbt.func_74779_i(key);
        return value.isEmpty() ? null : ResourceLocation.func_208304_a(value);
    }

    /** Returns the fruit stored in this chest, or null if none is stored. */
    @Nullable
    public ResourceLocation getStoredFruit() {
        return storedFruit;
    }

    public void setStoredFruit(@Nullable ResourceLocation fruit) {
        this.storedFruit = fruit;
        sync();
    }

    public boolean hasFruit() {
        return storedFruit != null;
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Guardian
    // ────────────────────────────────────────────────────────────────────────────

    /** True when a guardian has been picked for this chest (it may still be alive). */
    public boolean hasGuardian() {
        return guardianFruit != null;
    }

    @Nullable
    public ResourceLocation getGuardianFruit() {
        return guardianFruit;
    }

    @Nullable
    public ResourceLocation getGuardianWeapon() {
        return guardianWeapon;
    }

    public String getGuardianGrade() {
        return guardianGrade;
    }

    public boolean isGuardianDefeated() {
        return guardianDefeated;
    }

    /** True while a guardian is assigned and not yet defeated. */
    public boolean isGuardianActive() {
        return guardianFruit != null && !guardianDefeated;
    }

    @Nullable
    public java.util.UUID getGuardianEntity() {
        return guardianEntity;
    }

    public void setGuardianEntity(@Nullable java.util.UUID uuid) {
        this.guardianEntity = uuid;
        sync();
    }

    /** Assigns a new guardian and resets its entity and defeated state. */
    public void assignGuardian(ResourceLocation fruit, ResourceLocation weapon, String grade) {
        this.guardianFruit = fruit;
        this.guardianWeapon = weapon;
        // A null grade becomes empty so getGuardianGrade and save never meet null.
        this.guardianGrade = grade == null ? "" : grade;
        this.guardianEntity = null;
        this.guardianDefeated = false;
        sync();
    }

    public void markGuardianDefeated() {
        this.guardianDefeated = true;
        // The entity UUID is dropped but fruit, weapon and grade stay, so the chest still reports
        // a guardian that is no longer active.
        this.guardianEntity = null;
        sync();
    }

    public void clearGuardian() {
        this.guardianFruit = null;
        this.guardianWeapon = null;
        this.guardianGrade = "";
        this.guardianEntity = null;
        this.guardianDefeated = false;
        sync();
    }

    private void sync() {
        func_70296_d();
        // Only the server sends the update; flag 3 notifies neighbours and clients, with old and
        // new state the same since only entity data changed.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        this.storedFruit = readId(nbt, TAG_STORED_FRUIT);
        this.guardianFruit = readId(nbt, TAG_GUARDIAN_FRUIT);
        this.guardianWeapon = readId(nbt, TAG_GUARDIAN_WEAPON);
        // A missing grade reads as an empty string, keeping the field non-null.
        this.guardianGrade = nbt.func_74779_i(TAG_GUARDIAN_GRADE);
        this.guardianDefeated = nbt.func_74767_n(TAG_GUARDIAN_DEFEATED);
        this.guardianEntity = nbt.func_186855_b(TAG_GUARDIAN_ENTITY) ? nbt.func_186857_a(TAG_GUARDIAN_ENTITY) : null;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        if (storedFruit != null) nbt.func_74778_a(TAG_STORED_FRUIT, storedFruit.toString());
        if (guardianFruit != null) nbt.func_74778_a(TAG_GUARDIAN_FRUIT, guardianFruit.toString());
        if (guardianWeapon != null) nbt.func_74778_a(TAG_GUARDIAN_WEAPON, guardianWeapon.toString());
        if (!guardianGrade.isEmpty()) nbt.func_74778_a(TAG_GUARDIAN_GRADE, guardianGrade);
        if (guardianEntity != null) nbt.func_186854_a(TAG_GUARDIAN_ENTITY, guardianEntity);
        // The defeated flag is written every time, unlike the optional fields, so it always reads
        // back with its last value.
        nbt.func_74757_a(TAG_GUARDIAN_DEFEATED, guardianDefeated);
        return nbt;
    }
}
