// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.HakiType.
package xyz.pixelatedw.mineminenomi.api.enums;

public class HakiType {
}
