/*
 * Keeps one player's captured creature as an NBT snapshot, along with its cached health, whether
 * it is out in the world and under which UUID, and a "critical" state that puts it on a countdown.
 * storeAnimal fills the snapshot. setAnimalCritical(true) starts the countdown and rolls a random
 * food list. Each tickCriticalTimer call counts down and wipes everything when it reaches zero.
 * tryConsumeRevivalItem fills the food list one item at a time until areRevivalRequirementsMet
 * allows reviveAnimal. write and read carry every field except owner through NBT.
 */
package net.Jalverix.zitoenpiece.capabilities.beastkeeper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public class BeastkeeperData implements IBeastkeeperData {
    // 危急状態のタイマー (Minecraft 1日 = 24000 ticks)
    private static final int CRITICAL_TIMER_MAX = 24000; // 1日
    
    // 蘇生可能な食べ物アイテムリスト
    private static final Item[] REVIVAL_FOODS = {
        Items.field_151083_be, Items.field_151157_am, Items.field_151077_bg,
        Items.field_179557_bn, Items.field_179559_bp, Items.field_196102_ba,
        Items.field_196104_bb, Items.field_151025_P, Items.field_151034_e, Items.field_151153_ao,
        Items.field_151172_bF, Items.field_151150_bK, Items.field_151127_ba,
        Items.field_222112_pR, Items.field_226638_pX_
    };
    
    /**
     * Not written by write, so after loading it stays null until BeastkeeperDataCapability.get
     * sets it on lookup.
     */
    private PlayerEntity owner;
    /**
     * Null means no creature; hasAnimal also treats an empty compound as no creature.
     */
    private CompoundNBT storedAnimalData = null;
    private boolean animalReleased = false;
    /**
     * Only meaningful while animalReleased is true; setAnimalReleased(false) drops it.
     */
    private UUID releasedAnimalUUID = null;
    
    // 危急状態関連
    private boolean animalCritical = false;
    private int criticalTimer = 0;
    private final List<RevivalRequirement> revivalRequirements = new ArrayList<>();
    
    /**
     * Kept apart from the snapshot so reviveAnimal can derive the new health from animalMaxHealth.
     */
    private float animalHealth = 0.0f;
    private float animalMaxHealth = 0.0f;

    @Override
    @Nullable
    public PlayerEntity getOwner() {
        return owner;
    }

    @Override
    public void setOwner(PlayerEntity owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasAnimal() {
        // Both null and an empty compound count as having no creature, so a cleared or blank
        // snapshot never reports one.
        return storedAnimalData != null && !storedAnimalData.isEmpty();
    }

    @Override
    public boolean isAnimalReleased() {
        return animalReleased;
    }

    @Override
    public void setAnimalReleased(boolean released) {
        this.animalReleased = released;
        // Taking the creature back in discards the UUID, so a later lookup cannot find the id of a
        // creature that is no longer out.
        if (!released) {
            this.releasedAnimalUUID = null;
        }
    }

    @Override
    @Nullable
    public CompoundNBT getStoredAnimalData() {
        return storedAnimalData;
    }

    @Override
    public void storeAnimal(MobEntity animal) {
        // A new compound is created on every call, so a previous snapshot is replaced rather than
        // merged into.
        this.storedAnimalData = new CompoundNBT();
        animal.func_189511_e(storedAnimalData); // writeWithoutTypeIdを使用
        // エンティティタイプ情報を保存
        storedAnimalData.func_74778_a("entityType", animal.func_200600_R().getRegistryName().toString());
        this.animalHealth = animal.func_110143_aJ();
        this.animalMaxHealth = animal.func_110138_aP();
        // Storing resets only the release state; the critical flag, timer and requirements are
        // left as they were.
        this.animalReleased = false;
        this.releasedAnimalUUID = null;
    }

    @Override
    public void clearAnimal() {
        // Resets every field except owner to its starting value.
        this.storedAnimalData = null;
        this.animalReleased = false;
        this.releasedAnimalUUID = null;
        this.animalCritical = false;
        this.criticalTimer = 0;
        this.revivalRequirements.clear();
        this.animalHealth = 0.0f;
        this.animalMaxHealth = 0.0f;
    }

    @Override
    public void abandonAnimal() {
        // Behaves exactly like clearAnimal.
        clearAnimal();
    }

    @Override
    @Nullable
    public UUID getReleasedAnimalUUID() {
        return releasedAnimalUUID;
    }

    @Override
    public void setReleasedAnimalUUID(@Nullable UUID uuid) {
        // Not tied to animalReleased; a UUID can be set while the flag is false.
        this.releasedAnimalUUID = uuid;
    }
    
    @Override
    public boolean isAnimalCritical() {
        return animalCritical;
    }
    
    @Override
    public void setAnimalCritical(boolean critical) {
        this.animalCritical = critical;
        // Entering the critical state always restarts the timer at the full 24000 and rerolls the
        // requirements, even if the creature was already critical.
        if (critical) {
            this.criticalTimer = CRITICAL_TIMER_MAX;
            generateRevivalRequirements();
        } else {
            this.criticalTimer = 0;
            this.revivalRequirements.clear();
        }
    }
    
    @Override
    public int getCriticalTimer() {
        return criticalTimer;
    }
    
    @Override
    public void setCriticalTimer(int ticks) {
        // Stored as given, without clamping to CRITICAL_TIMER_MAX or zero.
        this.criticalTimer = ticks;
    }
    
    @Override
    public boolean tickCriticalTimer() {
        // Counts down only while critical and above zero, so a critical creature whose timer is
        // already 0 is never lost here. For example, a timer of 1 drops to 0, clears the creature
        // and returns true once; later calls see animalCritical false and return false.
        if (animalCritical && criticalTimer > 0) {
            criticalTimer--;
            if (criticalTimer <= 0) {
                // タイマーが0になったら動物をロスト
                clearAnimal();
                return true; // ロスト発生
            }
        }
        return false;
    }
    
    @Override
    public List<RevivalRequirement> getRevivalRequirements() {
        // Returns the live list, so a caller's changes alter this object's state.
        return revivalRequirements;
    }
    
    @Override
    public void generateRevivalRequirements() {
        // Cleared first so a reroll replaces the old requirements instead of adding to them.
        revivalRequirements.clear();
        
        // ランダムに2-4種類の食べ物を要求
        Random rand = new Random();
        // nextInt(3) yields 0 to 2, so 2 to 4 requirements are requested.
        int numRequirements = 2 + rand.nextInt(3); // 2-4種類
        
        List<Item> usedItems = new ArrayList<>();
        for (int i = 0; i < numRequirements; i++) {
            Item item;
            int attempts = 0;
            // Draws up to 10 times looking for a food not used yet; if all 10 draws hit used
            // foods, that slot is skipped and the list ends up shorter than numRequirements.
            do {
                item = REVIVAL_FOODS[rand.nextInt(REVIVAL_FOODS.length)];
                attempts++;
            } while (usedItems.contains(item) && attempts < 10);
            
            // Guards against adding a duplicate when the retry loop ran out of attempts.
            if (!usedItems.contains(item)) {
                usedItems.add(item);
                // 必要数は1-5個
                int count = 1 + rand.nextInt(5);
                // 特定の食べ物は1-2個に減らす
                if (item == Items.field_151153_ao || item == Items.field_151150_bK) {
                    // For these two foods the count is 1 or 2 instead of 1 to 5.
                    count = 1 + rand.nextInt(2);
                }
                // Each new requirement starts with nothing consumed.
                revivalRequirements.add(new RevivalRequirement(item, count));
            }
        }
    }
    
    @Override
    public boolean tryConsumeRevivalItem(Item item) {
        // Only the first matching unfulfilled requirement advances, by exactly one per call. A
        // false result means the item is not needed or its requirement is already full.
        for (RevivalRequirement req : revivalRequirements) {
            if (req.getItem() == item && !req.isFulfilled()) {
                req.consume();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean areRevivalRequirementsMet() {
        // An empty list is never "met", so a creature with no rolled requirements cannot pass this
        // check.
        if (revivalRequirements.isEmpty()) return false;
        for (RevivalRequirement req : revivalRequirements) {
            if (!req.isFulfilled()) return false;
        }
        return true;
    }
    
    @Override
    public void reviveAnimal() {
        // Leaves the critical state the same way setAnimalCritical(false) does, then sets health
        // to half the maximum; a max of 20 gives 10.
        this.animalCritical = false;
        this.criticalTimer = 0;
        this.revivalRequirements.clear();
        // HP半分で復活
        this.animalHealth = animalMaxHealth * 0.5f;
        // The new health is also written into the snapshot under "Health", so the stored entity
        // data matches animalHealth.
        if (storedAnimalData != null) {
            storedAnimalData.func_74776_a("Health", animalHealth);
        }
    }
    
    @Override
    public float getAnimalHealth() {
        return animalHealth;
    }
    
    @Override
    public void setAnimalHealth(float health) {
        this.animalHealth = health;
    }
    
    @Override
    public float getAnimalMaxHealth() {
        return animalMaxHealth;
    }
    
    @Override
    public void setAnimalMaxHealth(float maxHealth) {
        this.animalMaxHealth = maxHealth;
    }

    @Override
    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("hasAnimal", hasAnimal());
        // The snapshot is written under animalData only when hasAnimal is true; read requires both
        // the flag and the key.
        if (hasAnimal()) {
            nbt.func_218657_a("animalData", storedAnimalData.func_74737_b());
        }
        nbt.func_74757_a("animalReleased", animalReleased);
        // The key is omitted when there is no UUID, and read then restores null.
        if (releasedAnimalUUID != null) {
            nbt.func_186854_a("releasedAnimalUUID", releasedAnimalUUID);
        }
        nbt.func_74757_a("animalCritical", animalCritical);
        nbt.func_74768_a("criticalTimer", criticalTimer);
        // Each requirement writes its item, required count and consumed count, in list order.
        ListNBT reqList = new ListNBT();
        for (RevivalRequirement req : revivalRequirements) {
            reqList.add(req.write());
        }
        nbt.func_218657_a("revivalRequirements", reqList);
        nbt.func_74776_a("animalHealth", animalHealth);
        nbt.func_74776_a("animalMaxHealth", animalMaxHealth);
        return nbt;
    }

    @Override
    public void read(CompoundNBT nbt) {
        if (nbt.func_74767_n("hasAnimal") && nbt.func_74764_b("animalData")) {
            this.storedAnimalData = nbt.func_74775_l("animalData").func_74737_b();
        } else {
            this.storedAnimalData = null;
        }
        this.animalReleased = nbt.func_74767_n("animalReleased");
        if (nbt.func_186855_b("releasedAnimalUUID")) {
            this.releasedAnimalUUID = nbt.func_186857_a("releasedAnimalUUID");
        } else {
            this.releasedAnimalUUID = null;
        }
        this.animalCritical = nbt.func_74767_n("animalCritical");
        this.criticalTimer = nbt.func_74762_e("criticalTimer");
        // Cleared before loading so reading twice does not append duplicate requirements.
        this.revivalRequirements.clear();
        ListNBT reqList = nbt.func_150295_c("revivalRequirements", 10);
        for (int i = 0; i < reqList.size(); i++) {
            RevivalRequirement req = RevivalRequirement.read(reqList.func_150305_b(i));
            // A requirement whose item id no longer resolves comes back as null and is dropped
            // from the loaded list.
            if (req != null) {
                this.revivalRequirements.add(req);
            }
        }
        this.animalHealth = nbt.func_74760_g("animalHealth");
        this.animalMaxHealth = nbt.func_74760_g("animalMaxHealth");
    }
}
