// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea.
package xyz.pixelatedw.mineminenomi.api.protection;

public class ProtectedArea {
}
