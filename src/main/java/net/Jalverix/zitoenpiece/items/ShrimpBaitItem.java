/*
 * Shrimp bait is a BaitItem with id shrimp_bait and 4 passed to its parent.
 */
package net.Jalverix.zitoenpiece.items;

public class ShrimpBaitItem extends BaitItem {

    public ShrimpBaitItem() {
        super("shrimp_bait", 4);
    }
}
