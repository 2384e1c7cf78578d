package net.Jalverix.zitoenpiece.data.honor;

import net.minecraft.util.text.TextFormatting;

/**
 * Calculate honor status from integer value
 * 0 and above: Honorable (Green)
 * -1: Dishonorable (Yellow)
 * -2: Villainous (Gold)
 * -3: Infamous (Red)
 * -4: Corrupt (Dark Red)
 * -5 and below: Forsaken (Dark Purple)
 */
public class HonorStatus {
    
    /**
     * Get status description based on honor value
     */
    public static String getStatus(int honor) {
        // Checked top-down, so each middle branch covers exactly one value. For example, -3 fails
        // >= -2 and matches >= -3.
        if (honor >= 0) {
            return "Honorable";
        } else if (honor >= -1) {
            return "Dishonorable";
        } else if (honor >= -2) {
            return "Villainous";
        } else if (honor >= -3) {
            return "Infamous";
        } else if (honor >= -4) {
            return "Corrupt";
        } else {
            return "Forsaken";
        }
    }

    /**
     * Get formatted status with color code
     */
    public static String getFormattedStatus(int honor) {
        TextFormatting color = getStatusColor(honor);
        String status = getStatus(honor);
        // Prepends the color's formatting code, so the string shows colored in chat.
        return color + status;
    }

    /**
     * Get TextFormatting color for current status
     */
    public static TextFormatting getStatusColor(int honor) {
        // These bands must stay aligned with getStatus, since both use the same thresholds.
        if (honor >= 0) {
            return TextFormatting.GREEN;
        } else if (honor >= -1) {
            return TextFormatting.YELLOW;
        } else if (honor >= -2) {
            return TextFormatting.GOLD;
        } else if (honor >= -3) {
            return TextFormatting.RED;
        } else if (honor >= -4) {
            return TextFormatting.DARK_RED;
        } else {
            return TextFormatting.DARK_PURPLE;
        }
    }

    /**
     * Check if honor status is below dishonorable threshold
     */
    public static boolean isDishonorable(int honor) {
        return honor < 0;
    }

    /**
     * Check if honor status is critically low
     */
    public static boolean isForsaken(int honor) {
        return honor <= -5;
    }
}
