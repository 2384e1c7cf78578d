// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.BonusOperation.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class BonusOperation {
}
