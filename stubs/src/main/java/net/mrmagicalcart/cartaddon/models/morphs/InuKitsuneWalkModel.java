// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.InuKitsuneWalkModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class InuKitsuneWalkModel {
}
