// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.FruitType.
package xyz.pixelatedw.mineminenomi.api.enums;

public class FruitType {
}
