/*
 * Describes one title, with its id, display name, color and requirement flags. The flags are set
 * through chainable builder methods that each return this, and canEquip turns them into a yes or
 * no for a player.
 */
package net.Jalverix.zitoenpiece.data.titles;

import net.minecraft.entity.player.PlayerEntity;

public class TitleDefinition {

    public final String id;

    public String displayName = "";
    public int    color       = 0xFFFFFF;

    public boolean requiresYami        = false;
    public boolean requiresSecondFruit = false;

    public TitleDefinition(String id) { this.id = id; }

    // ---- fluent builder ----
    public TitleDefinition display(String name) { this.displayName = name; return this; }
    public TitleDefinition color(int c)         { this.color = c; return this; }
    public TitleDefinition requiresYami(boolean b) { this.requiresYami = b; return this; }
    public TitleDefinition requiresSecondFruit(boolean b) { this.requiresSecondFruit = b; return this; }

    public boolean canEquip(PlayerEntity player) {
        // Only the Yami flag is tested, so a title with no flags set is equippable by anyone.
        if (requiresYami && !TitleRequirements.hasYami(player)) return false;
        return true;
    }
}
