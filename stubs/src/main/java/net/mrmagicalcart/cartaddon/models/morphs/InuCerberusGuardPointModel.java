// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.InuCerberusGuardPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class InuCerberusGuardPointModel {
}
