// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachioBomberAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus;

public class BrachioBomberAbility {
}
