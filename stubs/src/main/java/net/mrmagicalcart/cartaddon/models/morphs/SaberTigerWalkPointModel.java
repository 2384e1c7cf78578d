// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.SaberTigerWalkPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class SaberTigerWalkPointModel {
}
