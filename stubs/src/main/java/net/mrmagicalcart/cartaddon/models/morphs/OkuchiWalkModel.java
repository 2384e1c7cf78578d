// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.OkuchiWalkModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class OkuchiWalkModel {
}
