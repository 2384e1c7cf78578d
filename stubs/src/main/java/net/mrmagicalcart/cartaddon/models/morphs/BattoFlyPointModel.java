// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.BattoFlyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class BattoFlyPointModel {
}
