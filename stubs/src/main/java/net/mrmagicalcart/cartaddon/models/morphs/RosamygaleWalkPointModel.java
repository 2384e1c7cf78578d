// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.RosamygaleWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class RosamygaleWalkPointModel {
}
