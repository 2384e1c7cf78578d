// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.BrachiosaurusGuardModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class BrachiosaurusGuardModel {
}
