// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.InuWolfWalkModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class InuWolfWalkModel {
}
