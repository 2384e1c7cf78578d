// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.DanukiWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class DanukiWalkPointModel {
}
