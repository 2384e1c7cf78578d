// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.NueFlyPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class NueFlyPointModel {
}
