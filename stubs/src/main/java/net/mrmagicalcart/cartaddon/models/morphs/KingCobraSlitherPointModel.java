// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.KingCobraSlitherPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class KingCobraSlitherPointModel {
}
