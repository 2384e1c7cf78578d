/*
 * A bait item built from a fixed name and the value 7.
 */
package net.Jalverix.zitoenpiece.items;

public class GlowingBaitItem extends BaitItem {
    public GlowingBaitItem() {
        super("glowing_bait", 7);
    }
}
