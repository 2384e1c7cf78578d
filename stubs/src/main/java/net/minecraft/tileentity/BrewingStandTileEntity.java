// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.BrewingStandTileEntity.
package net.minecraft.tileentity;

import java.util.Collections;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.brewing.PotionBrewEvent;

/**
 * A brewing stand's 5 slots (3 bottles, the ingredient, the fuel). Blaze powder gives 20 brews of fuel; one recipe,
 * water bottles (potions tagged {@code Potion: minecraft:water}) with nether wart, brews awkward potions in 400 ticks,
 * then posts {@link PotionBrewEvent.Post} with the stand's stacks.
 */
public class BrewingStandTileEntity extends LockableTileEntity implements ITickableTileEntity {
    private static final TileEntityType<BrewingStandTileEntity> TYPE = new TileEntityType<>(BrewingStandTileEntity::new, Collections.singleton(Blocks.field_150382_bo), null);
    private int brewTime;
    private int fuel;
    private Item ingredient;

    public BrewingStandTileEntity() {
        super(TYPE, 5);
    }

    @Override
    protected ITextComponent func_213907_g() { return name("container.brewing"); }

    @Override
    protected Container func_213906_a(int windowId, PlayerInventory playerInventory) {
        return new BrewingStandContainer(windowId, playerInventory, this);
    }

    @Override
    public void func_73660_a() {
        ItemStack fuelStack = this.func_70301_a(4);
        if (this.fuel <= 0 && fuelStack.func_77973_b() == Items.field_151065_br) {
            this.fuel = 20;
            fuelStack.func_190918_g(1);
        }
        boolean brewable = this.isBrewable();
        Item ingredientNow = this.func_70301_a(3).func_77973_b();
        if (this.brewTime > 0) {
            this.brewTime--;
            if (this.brewTime == 0 && brewable) this.brewPotions();
            else if (!brewable || this.ingredient != ingredientNow) this.brewTime = 0;
        } else if (brewable && this.fuel > 0) {
            this.fuel--;
            this.brewTime = 400;
            this.ingredient = ingredientNow;
        }
    }

    private boolean isBrewable() {
        if (this.func_70301_a(3).func_77973_b() != Items.field_151075_bm) return false;
        for (int slot = 0; slot < 3; slot++) if (isWater(this.func_70301_a(slot))) return true;
        return false;
    }

    /**
     * Posts no PotionBrewEvent.Pre, so brewing cannot be cancelled here, and only water bottles
     * become awkward potions; Forge posts Pre first, stops the brew when it is cancelled, and
     * brews through its recipe registry.
     */
    private void brewPotions() {
        NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
        for (int slot = 0; slot < 3; slot++) {
            if (isWater(this.func_70301_a(slot))) {
                ItemStack awkward = new ItemStack(Items.field_151068_bn);
                awkward.func_196082_o().func_74778_a("Potion", "minecraft:awkward");
                this.func_70299_a(slot, awkward);
            }
        }
        for (int slot = 0; slot < 5; slot++) stacks.add(this.func_70301_a(slot));
        MinecraftForge.EVENT_BUS.post(new PotionBrewEvent.Post(stacks));
        this.func_70301_a(3).func_190918_g(1);
    }

    private static boolean isWater(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151068_bn && stack.func_77942_o() && "minecraft:water".equals(stack.func_77978_p().func_74779_i("Potion"));
    }
}
