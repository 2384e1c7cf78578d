// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.state.IntegerProperty;

/** Block properties and checks the base mod's blocks share. */
public final class BlocksHelper {
    /** The age of a crop that grows in four steps (0 to 4). */
    public static final IntegerProperty AGE_4 = IntegerProperty.func_177719_a("age", 0, 4);

    private BlocksHelper() {
    }
}
