// Stand-in for another mod (the one the mod calls Yokai): one of its abilities, named by a mixin.
package net.MagicalBlitz.revamp.abilities.abyss;

public class ImmortalityAbility {
}
