// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.OnyudoHeavyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class OnyudoHeavyPointModel {
}
