// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

public class RoomAbility {
}
