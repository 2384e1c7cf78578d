/*
 * Builds random display names for notorious figures from fixed word lists, one set per faction.
 * generateName picks a builder by comparing the faction ResourceLocation with the five
 * NotoriousFigure faction constants. Each builder draws a base name and may add a title, using
 * only the Random passed in, so a Random seeded the same way yields the same names. The constant
 * arrays are the only state.
 */
package net.Jalverix.zitoenpiece.notorious;

import java.util.Random;

import net.minecraft.util.ResourceLocation;

public class NotoriousFigureNames {

   /**
    * Pirate base names. The two pirate title arrays below go before the name, after it, or on both
    * sides.
    */
   private static final String[] PIRATE_FIRST = new String[]{"Allison", "Benito", "Barrow", "Bonnet", "Burke", "Chivers", "Coward", "Derdrake", "Frowd", "Hands", "Julian", "Low", "Lyne", "Pargo", "Roberts", "Almeida", "Willems", "Veale", "Lewis", "Hamlin", "Andreson", "Wittebol", "Worst", "Capone", "Faust", "Cortez"};
   private static final String[] PIRATE_PRE_TITLES = new String[]{"Tyrant", "Sir", "Don", "Iron Hand", "Boss", "Black Arm", "Mountain", "Red-Eye", "Dead-Eye", "Savage", "Captain", "Silver Blade", "General", "Sharp Fang", "Dreadful", "Mad", "Ghost", "Storm", "Blood", "Crimson", "Shadow", "Thunder", "Scarlet", "One-Eyed"};
   private static final String[] PIRATE_POST_TITLES = new String[]{"the Hyena", "the Beheader", "the Cannibal", "the Mad", "the Mighty", "the Superior", "the Merciless", "the Wicked", "the Usurper", "the Great", "the Undying", "the Sea King", "of a Thousand Kilos", "the Donkey", "the Massacre Soldier", "the Devourer", "of the Grand Line", "of the New World", "the Ravager", "the Reckless"};
   /**
    * The marine, revolutionary, bounty hunter and bandit lists each pair a base-name array with
    * one title array that is appended after the name.
    */
   private static final String[] MARINE_FIRST = new String[]{"Golden", "Goffe", "Griffin", "Hoar", "John", "Liddell", "Penniston", "Aregnaudeau", "Jennings", "Enriquez", "Day", "Crapo", "Burches", "Barnet", "Ashworth", "Wright", "Woolerly", "Ras", "Pardal", "Paine", "Morgan", "Mansfield", "Henley", "Essex", "Browne", "Steel", "Cross", "Lancaster", "Whitmore"};
   private static final String[] MARINE_TITLES = new String[]{"the Just", "Iron Fist", "the Shield", "the Unyielding", "the Pursuer", "the Enforcer", "Wall of Justice", "the Unbreakable", "the Sentinel", "the Admiral's Hand"};
   private static final String[] REVO_FIRST = new String[]{"Ember", "Kiran", "Sable", "Orion", "Raven", "Phoenix", "Cinder", "Storm", "Ash", "Vale", "Dusk", "Dawn", "Crow", "Wolf", "Viper", "Wraith", "Shade", "Blaze", "Thorn", "Gale"};
   private static final String[] REVO_TITLES = new String[]{"the Liberator", "Shadow", "the Flame", "the Unseen", "the Voice", "the Spark", "the Phantom", "Freedom's Edge", "the Defiant", "the Ghost of the Revolution"};
   private static final String[] BH_FIRST = new String[]{"Silas", "Kane", "Marsh", "Cross", "Graves", "Steele", "Knox", "Flint", "Cade", "Wilder", "Cole", "Harlan", "Rook", "Pierce", "Stone", "Hawk", "Dagger", "Bolt", "Grim", "Slate"};
   private static final String[] BH_TITLES = new String[]{"Dead-Eye", "the Tracker", "the Relentless", "the Chain", "the Collector", "Never-Miss", "the Manhunter", "the Bloodhound", "Iron Shackle", "the Reaper"};
   private static final String[] BANDIT_FIRST = new String[]{"Grog", "Brutus", "Hagar", "Thorin", "Crag", "Bork", "Slag", "Grimjaw", "Rattler", "Bonecrusher", "Mudface", "Skullcap", "Rustbeard", "Ironteeth", "Stonefist", "Mauler"};
   private static final String[] BANDIT_TITLES = new String[]{"the Mountain King", "the Pillager", "the Brute", "the Raider", "the Scourge", "Bone Breaker", "the Terror", "the Savage", "Ridge Runner", "the Highwayman"};


   /**
    * A faction matching none of the five constants gets the fixed text "Unknown Figure". equals is
    * called on faction, so faction must not be null.
    */
   public static String generateName(ResourceLocation faction, Random random) {
      return faction.equals(NotoriousFigure.FACTION_PIRATE)?generatePirateName(random):(faction.equals(NotoriousFigure.FACTION_MARINE)?generateMarineName(random):(faction.equals(NotoriousFigure.FACTION_REVOLUTIONARY)?generateRevoName(random):(faction.equals(NotoriousFigure.FACTION_BOUNTY_HUNTER)?generateBountyHunterName(random):(faction.equals(NotoriousFigure.FACTION_BANDIT)?generateBanditName(random):"Unknown Figure"))));
   }

   private static String generatePirateName(Random random) {
      String name = PIRATE_FIRST[random.nextInt(PIRATE_FIRST.length)];
      // Four forms, each with chance 1 in 4: a "Captain" rank, a pre-title, a post-title, or both
      // titles. Example: nextInt(4) = 3 with draws "Hands", "Mad" and "the Undying" gives "Mad
      // Hands the Undying".
      switch(random.nextInt(4)) {
      case 0:
         return "Captain " + name;
      case 1:
         return PIRATE_PRE_TITLES[random.nextInt(PIRATE_PRE_TITLES.length)] + " " + name;
      case 2:
         return name + " " + PIRATE_POST_TITLES[random.nextInt(PIRATE_POST_TITLES.length)];
      default:
         return PIRATE_PRE_TITLES[random.nextInt(PIRATE_PRE_TITLES.length)] + " " + name + " " + PIRATE_POST_TITLES[random.nextInt(PIRATE_POST_TITLES.length)];
      }
   }

   private static String generateMarineName(Random random) {
      String name = MARINE_FIRST[random.nextInt(MARINE_FIRST.length)];
      // A title is added with chance 1 in 3. Otherwise the result is only the rank and base name,
      // e.g. "Vice Admiral Steel".
      if(random.nextInt(3) == 0) {
         return "Vice Admiral " + name + " " + MARINE_TITLES[random.nextInt(MARINE_TITLES.length)];
      } else {
         return "Vice Admiral " + name;
      }
   }

   private static String generateRevoName(Random random) {
      String name = REVO_FIRST[random.nextInt(REVO_FIRST.length)];
      // Uses the same 1 in 3 title rule as marines under a "Commander" rank, e.g. "Commander Raven
      // the Spark".
      if(random.nextInt(3) == 0) {
         return "Commander " + name + " " + REVO_TITLES[random.nextInt(REVO_TITLES.length)];
      } else {
         return "Commander " + name;
      }
   }

   private static String generateBountyHunterName(Random random) {
      String name = BH_FIRST[random.nextInt(BH_FIRST.length)];
      // When no title is drawn (2 in 3 of the time), the name ends in " the Hunter", so a bounty
      // hunter name never stands bare.
      return random.nextInt(3) == 0?name + " " + BH_TITLES[random.nextInt(BH_TITLES.length)]:name + " the Hunter";
   }

   private static String generateBanditName(Random random) {
      String name = BANDIT_FIRST[random.nextInt(BANDIT_FIRST.length)];
      // Bandits follow the 1 in 3 title rule under a "Boss" rank, e.g. "Boss Grog the Raider".
      if(random.nextInt(3) == 0) {
         return "Boss " + name + " " + BANDIT_TITLES[random.nextInt(BANDIT_TITLES.length)];
      } else {
         return "Boss " + name;
      }
   }
}
