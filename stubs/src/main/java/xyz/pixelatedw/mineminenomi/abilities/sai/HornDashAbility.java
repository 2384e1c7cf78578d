// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.sai.HornDashAbility.
package xyz.pixelatedw.mineminenomi.abilities.sai;

public class HornDashAbility {
}
