// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.UmaWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class UmaWalkPointModel {
}
