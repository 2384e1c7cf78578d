// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.PegasusFlyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class PegasusFlyPointModel {
}
