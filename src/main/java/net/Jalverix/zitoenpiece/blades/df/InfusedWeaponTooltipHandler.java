package net.Jalverix.zitoenpiece.blades.df;

import net.Jalverix.zitoenpiece.blades.WeaponCapabilitySyncHandler;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Handles tooltips for infused weapons.
 * 
 * For infused weapons: "Infused: Hito Hito no Mi: Cool Model"
 * 
 * For non-infused weapons, shown to max-level smiths: "This blade is unique, it seems to yearn
 * for the Kage Kage no Mi Fruit..."
 * 
 * The fruit shown is the compatible fruit assigned during the roll.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class InfusedWeaponTooltipHandler {

    /**
     * This runs on the client only. Infused weapons return early, so they never show the
     * compatibility lines.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        PlayerEntity player = event.getPlayer();

        // Check if the weapon is infused using item tag (synced to client)
        if (WeaponCapabilitySyncHandler.isInfusedFromTag(stack)) {
            addInfusedTooltip(event, stack);
            return;
        }

        // For non-infused weapons, show compatible fruit info to max-level smiths
        if (player != null && isMaxLevelSmith(player)) {
            addCompatibilityTooltip(event, stack, player);
        }
    }

    /**
     * Adds tooltip for infused weapons showing what's inside.
     * Format: "Infused: Hito Hito no Mi: Cool Model"
     */
    private static void addInfusedTooltip(ItemTooltipEvent event, ItemStack stack) {
        String fruitIdStr = WeaponCapabilitySyncHandler.getInfusedFruitFromTag(stack);
        // An empty fruit string adds no line at all.
        if (!fruitIdStr.isEmpty()) {
            ResourceLocation fruitId = new ResourceLocation(fruitIdStr);
            // The infused line uses the item's fruit name, while the compatibility text prefers
            // the Zoan registry name.
            String fruitName = getFruitDisplayName(fruitId);
            // Add as second line (after the item name)
            event.getToolTip().add(1, new StringTextComponent(
                    TextFormatting.DARK_PURPLE + "Infused: " + TextFormatting.LIGHT_PURPLE + fruitName));
        }
    }

    /**
     * Adds tooltip for non-infused weapons.
     * Shows compatibility info for maximum-level smiths.
     */
    private static void addCompatibilityTooltip(ItemTooltipEvent event, ItemStack stack, PlayerEntity player) {
        // Check if compatibility has been rolled
        if (!WeaponCapabilitySyncHandler.isCompatibilityRolledFromTag(stack)) {
            return; // Don't show anything if compatibility not yet rolled
        }

        String compatibleFruitStr = WeaponCapabilitySyncHandler.getCompatibleFruitFromTag(stack);
        // A weapon that was rolled but has an empty compatible fruit shows the "not capable" text
        // instead.
        if (!compatibleFruitStr.isEmpty()) {
            ResourceLocation compatibleFruit = new ResourceLocation(compatibleFruitStr);
            String fruitName = getZoanDisplayName(compatibleFruit);

            // Add empty line for spacing
            event.getToolTip().add(new StringTextComponent(""));

            // Two lines of italic purple text
            event.getToolTip().add(new StringTextComponent(
                    TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC + "This blade is unique, it seems to yearn"));
            event.getToolTip()
                    .add(new StringTextComponent(TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC + "for the "
                            + TextFormatting.LIGHT_PURPLE + fruitName + TextFormatting.DARK_PURPLE
                            + TextFormatting.ITALIC + " Fruit..."));
        } else {
            // No compatible fruit assigned
            event.getToolTip().add(new StringTextComponent(""));
            event.getToolTip().add(new StringTextComponent(
                    TextFormatting.GRAY + "" + TextFormatting.ITALIC + "This weapon is not capable of housing"));
            event.getToolTip()
                    .add(new StringTextComponent(TextFormatting.GRAY + "" + TextFormatting.ITALIC + "a Devil Fruit..."));
        }
    }

    /**
     * Checks if the player is a maximum-level Smith.
     */
    private static boolean isMaxLevelSmith(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // A player without profession data is treated as not a max-level smith.
        if (profData == null) return false;

        // Both conditions are required: the player must be a smith and at level 10 or higher.
        return profData.isSmith() && profData.getProfessionLevel() >= 10;
    }

    /**
     * Gets the display name for a Zoan fruit (user-friendly).
     */
    private static String getZoanDisplayName(ResourceLocation fruitId) {
        // A null id shows as "Unknown".
        if (fruitId == null) return "Unknown";

        ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(fruitId);
        if (fruitData != null) {
            return fruitData.getDisplayName();
        }

        // Fallback to generic formatting
        return getFruitDisplayName(fruitId);
    }

    /**
     * Gets the display name for a fruit, using mineminenomi's naming system.
     * Falls back to path-based formatting if item not found.
     */
    private static String getFruitDisplayName(ResourceLocation fruitId) {
        // An item that is not an AkumaNoMiItem makes the cast throw. The catch sends it on to
        // path-based formatting.
        try {
            AkumaNoMiItem fruit = 
                ForgeRegistries.ITEMS.getValue(fruitId) != null 
                ? (AkumaNoMiItem) ForgeRegistries.ITEMS.getValue(fruitId)
                : null;
            
            if (fruit != null) {
                return fruit.getDevilFruitName();
            }
        } catch (Exception e) {
            // Ignore - fall back
        }
        
        // Fallback to path-based formatting
        String path = fruitId.func_110623_a();
        return formatFruitName(path);
    }

    /**
     * Formats a fruit name from its resource path.
     * e.g., "hito_hito_no_mi_model_cool" -> "Hito Hito No Mi: Cool"
     */
    private static String formatFruitName(String path) {
        // Replace common patterns
        path = path.replace("_no_mi", " no Mi");
        // Both patterns are replaced before the bare "_" below, which would otherwise leave
        // nothing for them to match. For example, "hito_hito_no_mi_model_cool" becomes "hito hito
        // no Mi: cool".
        path = path.replace("_model_", ": ");
        path = path.replace("_", " ");

        // Capitalize each word
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;

        for (char c : path.toCharArray()) {
            // Spaces and colons both restart capitalization, so "no" becomes "No". For example,
            // "hito hito no Mi: cool" gives "Hito Hito No Mi: Cool".
            if (c == ' ' || c == ':') {
                result.append(c);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }
}
