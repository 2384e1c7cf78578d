/*
 * Adds cursed-blade lines to item tooltips on the client, using the strings stored in the stack
 * tag's "CursedDisplay" compound rather than the capability data. A header line is always added.
 * Personality, trust, mood, taming text and prestige are added only when the local player has
 * Voice of All Things; otherwise a single hint line is added. Each line is inserted at a rising
 * index starting at 1, so the lines appear in order directly after the first tooltip entry.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registering on the client dist alone keeps the Minecraft client class out of server code.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class CursedBladeTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<ITextComponent> tooltip = event.getToolTip();
        // This may be null when no local player exists, which the detail branch checks before use.
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;

        if (!CursedBladeUtils.isCursed(stack)) return;
        if (!stack.func_77942_o()) return;

        CompoundNBT tag = stack.func_77978_p();
        // Cursed stacks without the display compound get no added lines at all, not even the
        // header.
        if (!tag.func_74764_b("CursedDisplay")) return;

        CompoundNBT display = tag.func_74775_l("CursedDisplay");

        // Index 1 keeps element 0 first; each add shifts the existing later lines down.
        int index = 1;
        tooltip.add(index++, new StringTextComponent("§5§lCursed Blade"));

        // Only show detailed info if player has Voice of All Things
        if (player != null && CursedBladeUtils.hasVoiceOfAllThings(player)) {
            String personality = display.func_74779_i("Personality");
            if (!personality.isEmpty()) {
                tooltip.add(index++, new StringTextComponent("§dPersonality: " + personality));
            }

            int trust = display.func_74762_e("Trust");
            boolean tamed = display.func_74767_n("Tamed");
            String tamingLevel = display.func_74779_i("TamingLevel");

            // The colour follows the taming-level text, not the trust number; unknown levels fall
            // back to §f.
            String trustColor = getTrustColor(tamingLevel);
            // For trust 42 at "Attuned" this reads "§dTrust: §a42/100 §7(Attuned)".
            tooltip.add(index++, new StringTextComponent("§dTrust: " + trustColor + trust + "/100 §7(" + tamingLevel + ")"));

            String mood = display.func_74779_i("Mood");
            if (!mood.isEmpty()) {
                tooltip.add(index++, new StringTextComponent("§bMood: " + mood));
            }

            if (tamed) {
                String tamerName = display.func_74779_i("TamerName");
                if (!tamerName.isEmpty()) {
                    tooltip.add(index++, new StringTextComponent("§6Tamed by: §f" + tamerName));
                }
                tooltip.add(index++, new StringTextComponent("§7§oThe blade has accepted its master."));
            } else {
                // "Tamed", or any other unlisted level, adds no flavour line here, but the hint
                // below is still added.
                switch (tamingLevel) {
                    case "Wild":
                        tooltip.add(index++, new StringTextComponent("§c§oThe blade trembles with violent energy..."));
                        break;
                    case "Unstable":
                        tooltip.add(index++, new StringTextComponent("§e§oThe blade struggles against your grip..."));
                        break;
                    case "Attuned":
                        tooltip.add(index++, new StringTextComponent("§a§oThe blade is beginning to trust you..."));
                        break;
                }
                tooltip.add(index++, new StringTextComponent("§b§o(Shift + Right-Click to calm the blade)"));
            }

            // Calling equals on the enum's formatted name still works when the stored personality
            // is empty.
            if (ICursedBladeData.PersonalityType.PROUD.getFormattedName().equals(personality)) {
                int stacks = display.func_74762_e("PrestigeStacks");
                if (stacks > 0) {
                    // Each stack is shown as one percent, so 5 stacks reads "+5% damage".
                    tooltip.add(index++, new StringTextComponent("§6Prestige: §e" + stacks + " stacks (+§e" + stacks + "% damage)"));
                }
            }
        } else {
            tooltip.add(index++, new StringTextComponent("§8§oThe blade hides its secrets from you..."));
        }
    }

    /**
     * Maps the four level names to colour codes, with §f for anything else.
     */
    private static String getTrustColor(String level) {
        switch (level) {
            case "Wild": return "§c";
            case "Unstable": return "§e";
            case "Attuned": return "§a";
            case "Tamed": return "§6";
            default: return "§f";
        }
    }
}
