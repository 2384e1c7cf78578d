// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.MammothGuardModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class MammothGuardModel {
}
