// Stand-in for Minecraft 1.16.5: net.minecraft.item.Item.
package net.minecraft.item;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    protected final ItemGroup field_77701_a;
    private final Rarity rarity;
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean isFireResistant;
    private final Item craftingRemainingItem;
    @Nullable
    private String descriptionId;
    @Nullable
    private final Food foodProperties;

    public Item(Item.Properties properties) {
        this.field_77701_a = properties.category;
        this.rarity = properties.rarity;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxStackSize;
        this.foodProperties = properties.foodProperties;
        this.isFireResistant = properties.isFireResistant;
    }

    @Override
    public Item func_199767_j() {
        return this;
    }

    public ItemStack func_190903_i() {
        return new ItemStack(this);
    }

    // ---- use hooks ----

    /** Right-click in the air: an edible item starts being eaten, anything else passes. */
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Minecraft starts eating only if the player can eat (hungry, or the food is always
        // edible) and fails otherwise, but this stub always starts.
        if (this.func_219971_r()) {
            player.func_184598_c(hand);
            return ActionResult.func_226249_b_(stack);
        }
        return ActionResult.func_226250_c_(stack);
    }

    /** Right-click on a block. */
    public ActionResultType func_195939_a(ItemUseContext context) {
        return ActionResultType.PASS;
    }

    public ActionResultType func_111207_a(ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {
        return ActionResultType.PASS;
    }

    /** The end of using (eating, drinking): an edible item feeds a player and is used up. */
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        if (this.func_219971_r()) {
            if (entity instanceof PlayerEntity) {
                ((PlayerEntity) entity).func_71024_bL().func_75122_a(this.foodProperties.func_221466_a(), this.foodProperties.func_221469_b());
            }
            // Minecraft leaves a creative player's stack whole and applies the food's effects,
            // while this stub always takes one and applies none.
            stack.func_190918_g(1);
        }
        return stack;
    }

    public void func_77615_a(ItemStack stack, World world, LivingEntity entity, int timeLeft) {
    }

    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
    }

    /** Forge: called every tick while the stack is worn as armor. */
    public void onArmorTick(ItemStack stack, World world, PlayerEntity player) {
    }

    public void func_77622_d(ItemStack stack, World world, PlayerEntity player) {
    }

    /** The attribute changes the item gives whoever holds or wears it in the slot (none for a plain item). */
    public com.google.common.collect.Multimap<net.minecraft.entity.ai.attributes.Attribute, net.minecraft.entity.ai.attributes.AttributeModifier> func_111205_h(
            net.minecraft.inventory.EquipmentSlotType slot) {
        return com.google.common.collect.ImmutableMultimap.of();
    }

    /** Forge: the attribute changes of this stack in the slot. */
    public com.google.common.collect.Multimap<net.minecraft.entity.ai.attributes.Attribute, net.minecraft.entity.ai.attributes.AttributeModifier> getAttributeModifiers(
            net.minecraft.inventory.EquipmentSlotType slot, ItemStack stack) {
        return this.func_111205_h(slot);
    }

    public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public boolean func_179218_a(ItemStack stack, World world, BlockState state, BlockPos pos, LivingEntity entity) {
        return false;
    }

    /** getDestroySpeed: how fast the item digs the block (a tool's blocks faster than by hand, 1). */
    public float func_150893_a(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    /** canHarvestBlock: whether the item gets the drops of a block that wants the right tool. */
    public boolean func_150897_b(BlockState state) {
        return false;
    }

    public int func_77626_a(ItemStack stack) {
        if (this.func_219971_r()) {
            return this.func_219967_s().func_221465_e() ? 16 : 32;
        }
        return 0;
    }

    public UseAction func_77661_b(ItemStack stack) {
        return this.func_219971_r() ? UseAction.EAT : UseAction.NONE;
    }

    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
    }

    public boolean func_77636_d(ItemStack stack) {
        // Always false in this stub, while Minecraft gives any enchanted stack the glint.
        return false;
    }

    public boolean func_77616_k(ItemStack stack) {
        return this.func_77639_j() == 1 && this.func_77645_m();
    }

    // ---- properties ----

    public int func_77639_j() {
        return maxStackSize;
    }

    public int getItemStackLimit(ItemStack stack) {
        return this.func_77639_j();
    }

    public int func_77612_l() {
        return maxDamage;
    }

    public boolean func_77645_m() {
        return maxDamage > 0;
    }

    public Rarity func_77613_e(ItemStack stack) {
        // The stack is ignored here, while Minecraft raises an enchanted stack's rarity, common
        // and uncommon to rare and rare to epic.
        return rarity;
    }

    @Nullable
    public ItemGroup func_77640_w() {
        return field_77701_a;
    }

    /** fillItemCategory: one stack of the item on its group's tab. */
    public void func_150895_a(ItemGroup group, net.minecraft.util.NonNullList<ItemStack> items) {
        if (this.func_194125_a(group)) {
            items.add(new ItemStack(this));
        }
    }

    /** allowdedIn: the item's group is that one. */
    protected boolean func_194125_a(ItemGroup group) {
        // The search tab never matches here, while Minecraft also lists every item that has a
        // group there.
        return group != null && group == this.func_77640_w();
    }

    public boolean func_219971_r() {
        return foodProperties != null;
    }

    @Nullable
    public Food func_219967_s() {
        return foodProperties;
    }

    public boolean func_234687_u_() {
        return isFireResistant;
    }

    @Nullable
    public Item func_77668_q() {
        return craftingRemainingItem;
    }

    public boolean func_77634_r() {
        return craftingRemainingItem != null;
    }

    // ---- names ----

    protected String func_195935_o() {
        if (this.descriptionId == null) {
            Object name = this.getRegistryName();
            // Slashes in the path stay as they are here, while Minecraft turns them into dots, and
            // the fallback id for an unregistered item differs from Minecraft's.
            this.descriptionId = name == null ? "item.unregistered" : "item." + name.toString().replace(':', '.');
        }
        return this.descriptionId;
    }

    public String func_77658_a() {
        return this.func_195935_o();
    }

    public String func_77667_c(ItemStack stack) {
        return this.func_77658_a();
    }

    public ITextComponent func_200296_o() {
        return new TranslationTextComponent(this.func_77658_a());
    }

    public ITextComponent func_200295_i(ItemStack stack) {
        return new TranslationTextComponent(this.func_77667_c(stack));
    }

    @Override
    public String toString() {
        Object name = this.getRegistryName();
        // The full namespaced name is returned here, so an ItemStack's text shows it too, while
        // Minecraft gives only the path.
        return name == null ? super.toString() : name.toString();
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private Item craftingRemainingItem;
        private ItemGroup category;
        private Rarity rarity = Rarity.COMMON;
        private Food foodProperties;
        private boolean isFireResistant;

        public Item.Properties func_221540_a(Food food) {
            this.foodProperties = food;
            return this;
        }

        public Item.Properties func_200917_a(int maxStackSize) {
            if (this.maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Item.Properties func_200915_b(int maxDamage) {
            return this.maxDamage == 0 ? this.func_200918_c(maxDamage) : this;
        }

        public Item.Properties func_200918_c(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Item.Properties func_200919_a(Item craftingRemainingItem) {
            this.craftingRemainingItem = craftingRemainingItem;
            return this;
        }

        public Item.Properties func_200916_a(ItemGroup category) {
            this.category = category;
            return this;
        }

        public Item.Properties func_208103_a(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Item.Properties func_234689_a_() {
            this.isFireResistant = true;
            return this;
        }
    }
}
