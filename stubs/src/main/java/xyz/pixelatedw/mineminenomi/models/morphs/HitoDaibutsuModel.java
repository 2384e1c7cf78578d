// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.HitoDaibutsuModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class HitoDaibutsuModel {
}
