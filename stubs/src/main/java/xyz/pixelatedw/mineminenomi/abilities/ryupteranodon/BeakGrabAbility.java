// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BeakGrabAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryupteranodon;

public class BeakGrabAbility {
}
