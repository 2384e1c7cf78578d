// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.crew.Crew.
package xyz.pixelatedw.mineminenomi.api.crew;

public class Crew {
}
