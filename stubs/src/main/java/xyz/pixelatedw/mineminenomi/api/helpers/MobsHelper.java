// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.util.WeightedList;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/** What the base mod's NPCs share: textures, swords and the goals of their abilities. */
public final class MobsHelper {
    public static final ResourceLocation[] MARINE_TEXTURES = textures("marine", 6);
    public static final ResourceLocation[] MARINE_VICE_ADMIRAL_TEXTURES = textures("marine_vice_admiral", 3);
    public static final ResourceLocation[] PIRATE_TEXTURES = textures("pirate", 6);
    public static final ResourceLocation[] BANDIT_TEXTURES = textures("bandit", 4);
    public static final ResourceLocation[] CELESTIAL_DRAGONS_TEXTURES = textures("celestial_dragon", 3);
    public static final ResourceLocation[] NIGHTMARE_SOLDIER_TEXTURES = textures("nightmare_soldier", 3);

    /** Swords the marines and their captains carry: the base mod's plain swords. */
    public static final List<Supplier<? extends Item>> MARINE_SWORDS = Arrays.asList(ModWeapons.MARINE_SWORD, ModWeapons.KATANA, ModWeapons.CUTLASS);
    public static final List<Supplier<? extends Item>> MARINE_CAPTAIN_SWORDS = MARINE_SWORDS;

    /** Ability cores a mob with a devil fruit gets goals for, by the fruit's id. */
    private static final Map<ResourceLocation, List<AbilityCore<?>>> DEVIL_FRUIT_ABILITIES = new HashMap<>();

    private MobsHelper() {
    }

    private static ResourceLocation[] textures(String name, int count) {
        ResourceLocation[] textures = new ResourceLocation[count];
        for (int i = 0; i < count; i++) {
            textures[i] = new ResourceLocation("mineminenomi", "textures/entities/npcs/" + name + "_" + (i + 1) + ".png");
        }
        return textures;
    }

    /** Swimming, looking around and wandering, and turning on whoever hurts the NPC (after its own target goals). */
    public static void addBasicNPCGoals(MobEntity entity) {
        if (entity instanceof CreatureEntity) entity.field_70715_bh.func_75776_a(3, new HurtByTargetGoal((CreatureEntity) entity));
    }

    /** Hardening for a mob of {@code hakiExp} haki experience (imbuing too past 100). */
    public static void addBusoshokuHaki(MobEntity entity, int hakiExp) {
        entity.field_70714_bg.func_75776_a(1, new AbilityWrapperGoal<>(entity, BusoshokuHakiHardeningAbility.INSTANCE));
        if (hakiExp > 100) {
            entity.field_70714_bg.func_75776_a(1, new AbilityWrapperGoal<>(entity, BusoshokuHakiImbuingAbility.INSTANCE));
        }
    }

    public static void addBrawlerAbilities(MobEntity entity, int count) {
        entity.field_70714_bg.func_75776_a(0, new AbilityWrapperGoal<>(entity, BrawlerPassiveBonusesAbility.INSTANCE));
    }

    public static void addSwordsmanAbilities(MobEntity entity, int count) {
    }

    /** Up to {@code count} different goals picked from the list by weight. */
    public static List<Goal> getRandomizedGoals(MobEntity entity, int count, WeightedList<Supplier<Goal>> goals) {
        List<Goal> picked = new ArrayList<>();
        for (Supplier<Goal> supplier : goals.pickMany(entity.func_70681_au(), count)) {
            picked.add(supplier.get());
        }
        return picked;
    }

    public static void registerDevilFruitAbilities(ResourceLocation fruit, List<AbilityCore<?>> cores) {
        DEVIL_FRUIT_ABILITIES.put(fruit, new ArrayList<>(cores));
    }

    /** Goals for the abilities of a devil fruit, if the fruit has any registered. */
    public static Optional<List<Goal>> getDevilFruitAbilities(MobEntity entity, @Nullable ResourceLocation fruit) {
        List<AbilityCore<?>> cores = fruit == null ? null : DEVIL_FRUIT_ABILITIES.get(fruit);
        if (cores == null || cores.isEmpty()) {
            return Optional.empty();
        }
        List<Goal> goals = new ArrayList<>();
        for (AbilityCore<?> core : cores) {
            goals.add(new AbilityWrapperGoal<>(entity, core));
        }
        return Optional.of(goals);
    }

    /** Goals for the abilities of a random registered devil fruit. */
    public static Optional<List<Goal>> getRandomDevilFruitAbilities(MobEntity entity) {
        List<ResourceLocation> fruits = new ArrayList<>(DEVIL_FRUIT_ABILITIES.keySet());
        if (fruits.isEmpty()) {
            return Optional.empty();
        }
        Random random = entity.func_70681_au();
        return getDevilFruitAbilities(entity, fruits.get(random.nextInt(fruits.size())));
    }

    public static List<ResourceLocation> getDevilFruitsWithAbilities() {
        return Collections.unmodifiableList(new ArrayList<>(DEVIL_FRUIT_ABILITIES.keySet()));
    }
}
