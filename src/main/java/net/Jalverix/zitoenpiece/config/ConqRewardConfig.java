/*
 * Keeps a table of reward amounts per entity type, filled from a Forge config list of
 * "namespace:id=reward" strings. register must run first, since bake reads the list value it
 * creates. bake rebuilds the static map from the current list. getReward, hasReward and
 * getAllRewards read only that map, so they see the list as of the last bake.
 */
package net.Jalverix.zitoenpiece.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public class ConqRewardConfig {

    /**
     * Keyed by entity registry name. Only bake writes it, so it is empty until the first bake.
     */
    private static final Map<ResourceLocation, Integer> REWARD_MAP = new HashMap<>();

    public static ForgeConfigSpec.ConfigValue<List<? extends String>> ENTITY_REWARD_LIST;

    public static void register(ForgeConfigSpec.Builder builder) {
        builder.comment("Conqueror Haki Reward Settings",
                "Format: \"namespace:entity_id=reward\"",
                "Example: \"minecraft:zombie=5\"")
                .push("conqueror_rewards");
        // The validator accepts any String, so the entry format is checked only later, in bake.
        ENTITY_REWARD_LIST = builder.defineList("rewards",
                Arrays.asList(
                        "zitoenpiece:lala=200",
                        "zitoenpiece:shanks=300",
                        "zitoenpiece:figarland_shamrock=300",
                        "zitoenpiece:mihawk=300",
                        "mineminenomi:marine_vice_admiral=40",
                        "mineminenomi:pirate_notorious_captain=40"
                ),
                obj -> obj instanceof String);

        builder.pop();
    }

    public static void bake() {
        // Clearing first means entries removed from the config disappear on the next bake instead
        // of lingering.
        REWARD_MAP.clear();
        List<? extends String> list = ENTITY_REWARD_LIST.get();

        for (String entry : list) {
            try {
                if (entry == null || entry.trim().isEmpty()) {
                    continue;
                }

                // A limit of 2 splits on the first '=' only, so "minecraft:zombie=5" gives id
                // "minecraft:zombie" and reward "5". An entry with no '=' yields a one-element
                // array, and split[1] throws. That throw is caught below, so the entry is skipped.
                String[] split = entry.split("=", 2);
                String id = split[0].trim();
                String rewardStr = split[1].trim();

                // A non-integer reward throws NumberFormatException and the entry is skipped. A
                // repeated id overwrites the earlier value at the put below.
                int reward = Integer.parseInt(rewardStr);
                ResourceLocation rl = new ResourceLocation(id);

                REWARD_MAP.put(rl, reward);

            } catch (Exception e) {
                // malformed entries are skipped
            }
        }
    }

    /**
     * Returns 0 both for types with no registry name and for types not listed. hasReward tells an
     * unlisted type apart from one listed with 0.
     */
    public static int getReward(EntityType<?> type) {
        ResourceLocation id = type.getRegistryName();
        if (id == null) {
            return 0;
        }
        return REWARD_MAP.getOrDefault(id, 0);
    }

    public static boolean hasReward(EntityType<?> type) {
        ResourceLocation id = type.getRegistryName();
        return id != null && REWARD_MAP.containsKey(id);
    }

    public static Map<ResourceLocation, Integer> getAllRewards() {
        // Returns a copy, so callers cannot alter the baked table.
        return new HashMap<>(REWARD_MAP);
    }
}
