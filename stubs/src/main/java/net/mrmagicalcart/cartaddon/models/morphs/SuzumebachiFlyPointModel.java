// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.SuzumebachiFlyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class SuzumebachiFlyPointModel {
}
