// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModI18n.
package xyz.pixelatedw.mineminenomi.init;

public class ModI18n {
}
