// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientStompAbility.
package xyz.pixelatedw.mineminenomi.abilities.zoumammoth;

public class AncientStompAbility {
}
