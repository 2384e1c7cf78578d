// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.TriceratopsGuardModel2.
package net.mrmagicalcart.cartaddon.models.morphs;

public class TriceratopsGuardModel2 {
}
