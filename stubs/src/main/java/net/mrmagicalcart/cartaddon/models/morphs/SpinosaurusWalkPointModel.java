// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.SpinosaurusWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class SpinosaurusWalkPointModel {
}
