// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemTier.
package net.minecraft.item;

/** The game's tool tiers: uses, speed, attack damage bonus, level and enchantability. */
public enum ItemTier implements IItemTier {
    WOOD(0, 59, 2.0F, 0.0F, 15),
    STONE(1, 131, 4.0F, 1.0F, 5),
    IRON(2, 250, 6.0F, 2.0F, 14),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10),
    GOLD(0, 32, 12.0F, 0.0F, 22),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    /**
     * Takes no repair ingredient, unlike the game's tiers, which each name one.
     */
    ItemTier(int level, int uses, float speed, float damage, int enchantmentValue) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int func_200926_a() {
        return this.uses;
    }

    @Override
    public float func_200928_b() {
        return this.speed;
    }

    @Override
    public float func_200929_c() {
        return this.damage;
    }

    @Override
    public int func_200925_d() {
        return this.level;
    }

    @Override
    public int func_200927_e() {
        return this.enchantmentValue;
    }
}
