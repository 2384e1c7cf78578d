// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource.
package xyz.pixelatedw.mineminenomi.api.enums;

public class StatChangeSource {
}
