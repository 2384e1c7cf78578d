// Stand-in for another mod: net.MagicalBlitz.
package net;

public class MagicalBlitz {
    public static class revamp {
        public static class Ranks {
            public static class WorldGovHelper {
            }
            public static class WorldGovRanks {
            }
        }
        public static class abilities {
            public static class abyss {
                public static class DeepSeaPassiveBonusesAbility {
                }
                public static class ImmortalityAbility {
                }
            }
        }
    }
}
