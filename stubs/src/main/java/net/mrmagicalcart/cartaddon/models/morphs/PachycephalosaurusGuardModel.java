// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.PachycephalosaurusGuardModel.
package net.mrmagicalcart.cartaddon.models.morphs;

public class PachycephalosaurusGuardModel {
}
