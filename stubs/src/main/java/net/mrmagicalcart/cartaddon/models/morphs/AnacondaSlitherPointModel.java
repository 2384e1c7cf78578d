// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.AnacondaSlitherPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class AnacondaSlitherPointModel {
}
