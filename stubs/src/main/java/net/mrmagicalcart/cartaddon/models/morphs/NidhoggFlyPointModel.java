// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.NidhoggFlyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class NidhoggFlyPointModel {
}
