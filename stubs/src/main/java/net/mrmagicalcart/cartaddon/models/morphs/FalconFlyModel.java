// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.FalconFlyModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class FalconFlyModel {
}
