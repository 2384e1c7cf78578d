// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.wypi.WyNetwork.
package xyz.pixelatedw.mineminenomi.wypi;

public class WyNetwork {
}
