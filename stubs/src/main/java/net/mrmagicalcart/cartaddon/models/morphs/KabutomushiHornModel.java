// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.KabutomushiHornModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class KabutomushiHornModel {
}
