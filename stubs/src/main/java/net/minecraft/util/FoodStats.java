// Stand-in for Minecraft 1.16.5: net.minecraft.util.FoodStats.
package net.minecraft.util;

import net.minecraft.nbt.CompoundNBT;

public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;
    private float foodExhaustionLevel;

    /** Adds food and saturation (saturation capped by the food level). */
    public void func_75122_a(int foodLevel, float foodSaturationModifier) {
        this.foodLevel = Math.min(foodLevel + this.foodLevel, 20);
        this.foodSaturationLevel = Math.min(this.foodSaturationLevel + (float) foodLevel * foodSaturationModifier * 2.0F, (float) this.foodLevel);
    }

    public int func_75116_a() {
        return foodLevel;
    }

    public boolean func_75121_c() {
        return foodLevel < 20;
    }

    public void func_75113_a(float exhaustion) {
        this.foodExhaustionLevel = Math.min(this.foodExhaustionLevel + exhaustion, 40.0F);
    }

    /** A player's tick: each 4 points of exhaustion take one point of saturation, or of food when saturation is gone. */
    public void func_75118_a(net.minecraft.entity.player.PlayerEntity player) {
        // Only the exhaustion step runs here: there is no healing from a full food bar and no
        // starvation damage, and food drops on Peaceful too, unlike Minecraft.
        if (this.foodExhaustionLevel > 4.0F) {
            this.foodExhaustionLevel -= 4.0F;
            if (this.foodSaturationLevel > 0.0F) {
                this.foodSaturationLevel = Math.max(this.foodSaturationLevel - 1.0F, 0.0F);
            } else {
                this.foodLevel = Math.max(this.foodLevel - 1, 0);
            }
        }
    }

    public float func_75115_e() {
        return foodSaturationLevel;
    }

    public void func_75114_a(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void func_75119_b(float saturation) {
        this.foodSaturationLevel = saturation;
    }

    public void func_75112_a(CompoundNBT tag) {
        if (tag.func_150297_b("foodLevel", 99)) {
            this.foodLevel = tag.func_74762_e("foodLevel");
            this.foodSaturationLevel = tag.func_74760_g("foodSaturationLevel");
            this.foodExhaustionLevel = tag.func_74760_g("foodExhaustionLevel");
        }
    }

    public void func_75117_b(CompoundNBT tag) {
        tag.func_74768_a("foodLevel", foodLevel);
        tag.func_74776_a("foodSaturationLevel", foodSaturationLevel);
        tag.func_74776_a("foodExhaustionLevel", foodExhaustionLevel);
    }
}
