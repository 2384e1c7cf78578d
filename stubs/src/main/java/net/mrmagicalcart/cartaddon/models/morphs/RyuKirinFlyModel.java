// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.RyuKirinFlyModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class RyuKirinFlyModel {
}
