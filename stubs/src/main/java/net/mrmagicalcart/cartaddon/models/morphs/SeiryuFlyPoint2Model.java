// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.SeiryuFlyPoint2Model.
package net.mrmagicalcart.cartaddon.models.morphs;

public class SeiryuFlyPoint2Model {
}
