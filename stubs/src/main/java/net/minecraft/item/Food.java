// Stand-in for Minecraft 1.16.5: net.minecraft.item.Food.
package net.minecraft.item;
public class Food {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;

    private Food(int nutrition, float saturationModifier, boolean isMeat, boolean canAlwaysEat, boolean fastFood) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.isMeat = isMeat;
        this.canAlwaysEat = canAlwaysEat;
        this.fastFood = fastFood;
    }

    public int func_221466_a() {
        return nutrition;
    }

    public float func_221469_b() {
        return saturationModifier;
    }

    public boolean func_221467_c() {
        return isMeat;
    }

    public boolean func_221468_d() {
        return canAlwaysEat;
    }

    public boolean func_221465_e() {
        return fastFood;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private boolean fastFood;

        public Builder func_221456_a(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder func_221454_a(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder func_221451_a() {
            this.isMeat = true;
            return this;
        }

        public Builder func_221455_b() {
            this.canAlwaysEat = true;
            return this;
        }

        public Builder func_221457_c() {
            this.fastFood = true;
            return this;
        }

        /**
         * Foods built here carry no status effects, unlike Minecraft's, whose builder can attach
         * effects with a chance.
         */
        public Food func_221453_d() {
            return new Food(nutrition, saturationModifier, isMeat, canAlwaysEat, fastFood);
        }
    }
}
