/*
 * Bait item that passes "worm_bait" and 1 to BaitItem, which holds all of its behavior.
 */
package net.Jalverix.zitoenpiece.items;

public class WormBaitItem extends BaitItem {
    public WormBaitItem() { super("worm_bait", 1); }
}
