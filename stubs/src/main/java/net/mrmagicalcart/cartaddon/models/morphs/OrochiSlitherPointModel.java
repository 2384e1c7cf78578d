// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.OrochiSlitherPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class OrochiSlitherPointModel {
}
