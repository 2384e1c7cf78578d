// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.OutOfBodyAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class OutOfBodyAbility<T> {
}
