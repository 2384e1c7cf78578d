// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.RatatoskrBrainPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class RatatoskrBrainPointModel {
}
