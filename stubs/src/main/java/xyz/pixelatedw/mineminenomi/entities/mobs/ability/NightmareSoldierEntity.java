// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.NightmareSoldierEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

public class NightmareSoldierEntity {
}
