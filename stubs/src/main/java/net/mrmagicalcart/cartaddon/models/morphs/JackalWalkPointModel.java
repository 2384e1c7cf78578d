// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.JackalWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class JackalWalkPointModel {
}
