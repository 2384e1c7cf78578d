// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.MoguMoleModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class MoguMoleModel {
}
