/*
 * Keeps infused weapons out of storage, but only while the mineminenomi one-fruit-per-world
 * extended logic is enabled. On the server it cancels putting a held infused weapon on an armor
 * stand or into an item frame. When a non-player container closes, it ejects infused weapons from
 * the container's own slots and from inventory tile entities near the player, dropping them at the
 * player. On the client it cancels mouse clicks and releases in container screens while an infused
 * weapon is carried, but leaves the creative and player inventory screens usable.
 */
package net.Jalverix.zitoenpiece.blades.df;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.CreativeScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.entity.item.ArmorStandEntity;
import net.minecraft.entity.item.ItemFrameEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.inventory.container.RepairContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponContainerHandler {

    @SubscribeEvent
    public static void onRightClickEntity(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getWorld().func_201670_d()) return;
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;
        // Armor stands are handled through the specific interaction event, and item frames through
        // the plain interaction event below.
        if (event.getTarget() instanceof ArmorStandEntity && InfusedWeaponUtils.isInfused(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.EntityInteract event) {
        if (event.getWorld().func_201670_d()) return;
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;
        if (event.getTarget() instanceof ItemFrameEntity && !event.getItemStack().func_190926_b()) {
            if (InfusedWeaponUtils.isInfused(event.getItemStack())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;
        // The player's own inventory container is skipped; only other containers are swept.
        if (event.getContainer() instanceof PlayerContainer) return;

        PlayerEntity player = event.getPlayer();
        // Treats the container's slots before the player's main inventory as its own; for example,
        // a single chest has 27 plus 36 slots, so slots 0 to 26 are checked.
        int containerSlots = event.getContainer().field_75151_b.size() - player.field_71071_by.field_70462_a.size();
        for (int i = 0; i < containerSlots; ++i) {
            Slot slot = event.getContainer().field_75151_b.get(i);
            if (slot.func_75216_d() && InfusedWeaponUtils.isInfused(slot.func_75211_c())) {
                // Anvil-type containers are skipped slot by slot, so infused items in them stay
                // put here.
                if (event.getContainer() instanceof RepairContainer) continue;
                // A copy is dropped before the slot is emptied, because taking the full count out
                // leaves the original stack empty.
                player.func_71019_a(slot.func_75211_c().func_77946_l(), true);
                slot.func_75209_a(slot.func_75211_c().func_190916_E());
            }
        }

        // Runs even when no slot held an infused weapon, which also catches weapons in nearby
        // inventories the player never opened.
        dropInfusedWeaponsFromNearbyContainers(player);
    }

    public static void dropInfusedWeaponsFromNearbyContainers(PlayerEntity player) {
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;

        // Only tile entities that implement IInventory are emptied; 40 is passed to WyHelper as
        // the search distance.
        for (BlockPos pos : WyHelper.getNearbyTileEntities(player, 40)) {
            TileEntity te = player.field_70170_p.func_175625_s(pos);
            if (te instanceof IInventory) {
                IInventory inv = (IInventory) te;
                for (int i = 0; i < inv.func_70302_i_(); i++) {
                    ItemStack stack = inv.func_70301_a(i);
                    if (stack != null && InfusedWeaponUtils.isInfused(stack)) {
                        // The copy keeps the full count before shrink empties the original in
                        // place, and markDirty reports the change to the tile entity.
                        player.func_71019_a(stack.func_77946_l(), false);
                        stack.func_190918_g(stack.func_190916_E());
                        inv.func_70296_d();
                    }
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onMouseClick(GuiScreenEvent.MouseClickedEvent.Pre event) {
        if (Minecraft.func_71410_x().field_71439_g == null) return;
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;

        ItemStack carried = Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o();
        if (InfusedWeaponUtils.isInfused(carried)) {
            // CreativeScreen and InventoryScreen are themselves ContainerScreen subclasses, so
            // they are let through before the broader check.
            if (event.getGui() instanceof CreativeScreen) return;
            if (event.getGui() instanceof InventoryScreen) return;
            if (event.getGui() instanceof ContainerScreen) event.setCanceled(true);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onMouseRelease(GuiScreenEvent.MouseReleasedEvent.Pre event) {
        if (Minecraft.func_71410_x().field_71439_g == null) return;
        if (!CommonConfig.INSTANCE.hasOneFruitPerWorldExtendedLogic()) return;

        ItemStack carried = Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o();
        // Mirrors onMouseClick, so the release half of a click inside a container screen is
        // blocked too.
        if (InfusedWeaponUtils.isInfused(carried)) {
            if (event.getGui() instanceof CreativeScreen) return;
            if (event.getGui() instanceof InventoryScreen) return;
            if (event.getGui() instanceof ContainerScreen) event.setCanceled(true);
        }
    }
}
