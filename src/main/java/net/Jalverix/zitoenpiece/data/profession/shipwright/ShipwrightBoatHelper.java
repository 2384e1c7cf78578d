/*
 * Reads and writes shipwright bonus fields in an item's tag. applyShipwrightBonus stamps a built
 * flag, the builder's level and name, and the speed and durability values derived from that level.
 * The getters read these values back. Each item getter first checks the built flag and returns a
 * neutral value (0, an empty string or 1.0) when the flag is missing, so callers need no tag
 * checks of their own.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;

/**
 * 存储船大工制造的船的自定义属性。
 * 使用 NBT 标记来实现自定义属性的存储。
 */
public class ShipwrightBoatHelper {

    /**
     * These item-tag keys differ from the entity keys in ShipwrightBoatHandler; the values are
     * copied across by name when a boat is placed.
     */
    public static final String TAG_SHIPWRIGHT_BUILT = "ShipwrightBuilt";
    public static final String TAG_SHIPWRIGHT_LEVEL = "ShipwrightLevel";
    public static final String TAG_SHIPWRIGHT_BUILDER = "ShipwrightBuilder";
    public static final String TAG_SPEED_BONUS = "ShipwrightSpeedBonus";
    public static final String TAG_DURABILITY = "ShipwrightDurability";

    /**
     * 将一个船物品标记为：由船大工制造。
     *
     * @param stack       要标记的船物品堆
     * @param level       制造者的船大工等级
     * @param builderName 制造者名称
     */
    public static void applyShipwrightBonus(ItemStack stack, int level, String builderName) {
        CompoundNBT tag = stack.func_196082_o();
        tag.func_74757_a(TAG_SHIPWRIGHT_BUILT, true);
        tag.func_74768_a(TAG_SHIPWRIGHT_LEVEL, level);
        tag.func_74778_a(TAG_SHIPWRIGHT_BUILDER, builderName);
        // The bonuses are fixed at the builder's level at the time of marking, so later level-ups
        // do not change items already made.
        tag.func_74776_a(TAG_SPEED_BONUS, getSpeedBonus(level));
        tag.func_74768_a(TAG_DURABILITY, getExtraDurability(level));
    }

    /**
     * 判断船物品是否为船大工制造。
     */
    public static boolean isShipwrightBuilt(ItemStack stack) {
        // A stack that is empty or has no tag, or whose tag lacks the flag, counts as not built.
        if (stack.func_190926_b() || !stack.func_77942_o()) return false;
        return stack.func_77978_p().func_74767_n(TAG_SHIPWRIGHT_BUILT);
    }

    /**
     * 获取制造者的等级（船大工 Lv.x）。
     */
    public static int getShipwrightLevel(ItemStack stack) {
        if (!isShipwrightBuilt(stack)) return 0;
        return stack.func_77978_p().func_74762_e(TAG_SHIPWRIGHT_LEVEL);
    }

    /**
     * 获取制造者名称。
     */
    public static String getBuilderName(ItemStack stack) {
        if (!isShipwrightBuilt(stack)) return "";
        return stack.func_77978_p().func_74779_i(TAG_SHIPWRIGHT_BUILDER);
    }

    /**
     * 获取速度加成值（返回倍率：1.0 = 无加成）。
     * 用于船的速度修正。
     */
    public static float getSpeedBonus(ItemStack stack) {
        if (!isShipwrightBuilt(stack)) return 1.0f;
        return stack.func_77978_p().func_74760_g(TAG_SPEED_BONUS);
    }

    /**
     * 获取额外耐久度值。
     */
    public static int getExtraDurability(ItemStack stack) {
        if (!isShipwrightBuilt(stack)) return 0;
        return stack.func_77978_p().func_74762_e(TAG_DURABILITY);
    }

    /**
     * 根据船大工等级计算速度加成。
     * Lv.1 → 1.03x, Lv.3 → 1.09x, Lv.5 → 1.15x, Lv.10 → 1.30x
     */
    public static float getSpeedBonus(int level) {
        // 线性插值：每升一级 +3%
        return 1.0f + level * 0.03f;
    }

    /**
     * 根据船大工等级计算额外耐久度。
     * Lv.1 → +1, Lv.3 → +3, Lv.5 → +5, Lv.10 → +10
     */
    public static int getExtraDurability(int level) {
        // The durability bonus equals the level one for one. At level 0 or below the bonus is not
        // positive, and the tooltip then shows no durability line.
        return level;
    }
}
