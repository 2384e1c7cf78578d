// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.crew.JollyRoger.
package xyz.pixelatedw.mineminenomi.api.crew;

public class JollyRoger {
}
