/*
 * Declares the Beastkeeper data contract along with RevivalRequirement, one entry of the food list
 * needed to revive a critical creature. A requirement pairs an item with a required count and a
 * running consumed count. It counts as fulfilled once consumed reaches required, and it is saved
 * by item registry name under the keys item, required and consumed.
 */
package net.Jalverix.zitoenpiece.capabilities.beastkeeper;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface IBeastkeeperData {
    
    // 蘇生アイテム要件を表すクラス
    class RevivalRequirement {
        private final Item item;
        private final int requiredCount;
        /**
         * The only mutable field; it starts at zero and only consume raises it.
         */
        private int consumedCount;
        
        public RevivalRequirement(Item item, int requiredCount) {
            this.item = item;
            this.requiredCount = requiredCount;
            this.consumedCount = 0;
        }
        
        public static RevivalRequirement read(CompoundNBT nbt) {
            // The item is looked up by its saved registry name; an unknown name makes this return
            // null, which BeastkeeperData.read skips.
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("item")));
            if (item == null) return null;
            RevivalRequirement req = new RevivalRequirement(item, nbt.func_74762_e("required"));
            // Restored after construction because the constructor always starts the count at zero.
            req.consumedCount = nbt.func_74762_e("consumed");
            return req;
        }
        
        public Item getItem() { return item; }
        public int getRequiredCount() { return requiredCount; }
        public int getConsumedCount() { return consumedCount; }
        /**
         * Clamped at zero, so required 3 with consumed 5 gives 0 rather than -2.
         */
        public int getRemainingCount() { return Math.max(0, requiredCount - consumedCount); }
        public boolean isFulfilled() { return consumedCount >= requiredCount; }
        /**
         * Has no upper bound; tryConsumeRevivalItem only calls it after checking isFulfilled,
         * which keeps it from overshooting there.
         */
        public void consume() { consumedCount++; }
        
        public CompoundNBT write() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("item", item.getRegistryName().toString());
            nbt.func_74768_a("required", requiredCount);
            nbt.func_74768_a("consumed", consumedCount);
            return nbt;
        }
    }
    
    /**
     * Nullable because the owner is not persisted and is set only when the data is looked up.
     */
    @Nullable PlayerEntity getOwner();
    void setOwner(PlayerEntity owner);

    boolean hasAnimal();
    boolean isAnimalReleased();
    void setAnimalReleased(boolean released);

    @Nullable CompoundNBT getStoredAnimalData();
    void storeAnimal(MobEntity animal);
    void clearAnimal();
    void abandonAnimal();

    // リリースされたアニマルのUUID管理用
    @Nullable UUID getReleasedAnimalUUID();
    void setReleasedAnimalUUID(@Nullable UUID uuid);
    
    // 危急状態管理
    boolean isAnimalCritical();
    void setAnimalCritical(boolean critical);
    int getCriticalTimer();
    void setCriticalTimer(int ticks);
    boolean tickCriticalTimer(); // 0になったらtrueを返す
    
    // 蘇生アイテム要件
    List<RevivalRequirement> getRevivalRequirements();
    void generateRevivalRequirements();
    boolean tryConsumeRevivalItem(Item item); // アイテムを消費して要件を満たそうとする
    boolean areRevivalRequirementsMet();
    void reviveAnimal();
    
    // HP保存用
    float getAnimalHealth();
    void setAnimalHealth(float health);
    float getAnimalMaxHealth();
    void setAnimalMaxHealth(float maxHealth);

    /**
     * write and read must use the same keys, or saved state is silently lost on load.
     */
    CompoundNBT write();
    void read(CompoundNBT nbt);
}
