// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.ServerOPBossInfo.
package xyz.pixelatedw.mineminenomi.api;

public class ServerOPBossInfo {
}
