/*
 * Defines a Marine admiral NPC that runs in one of three setups: an open boss fight, a duel bound
 * to one challenger, or a still meeting scene with one candidate player. `setupBoss` fixes the
 * name, stats, base attributes, AI goals, devil fruit and gear, deriving the fighting style, cape
 * colour and fruit from the codename's hash, so the same codename gives the same choices.
 * `setupBossNoChallenger` and `setupCutscene` set up the other two modes, and `cutsceneMode` and
 * `challengerUUID` then steer how ticking, damage and interaction behave. On death or at the end
 * of a meeting, the entity updates the shared old-generation records, the rank sync, the news log
 * and the player's promotion flow.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.items.PoisonVialItem;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SOpenCodenameScreenPacket;
import net.Jalverix.zitoenpiece.worldevent.events.AdmiralWorldEventHandler;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.abilities.blackleg.BlackLegPassiveBonusesAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.PersonalSpaceTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.AntiMannerKickCourseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ConcasseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ExtraHachisWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.PartyTableKickCourseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.KamieWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.RankyakuWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.ShiganWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.TekkaiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.KaenBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.RenpatsuNamariBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.SakuretsuSabotenBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.TetsuBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Boss entity whose behaviour depends on whether a challenger UUID is bound and whether cutscene
 * mode is on; each setup method must be called right after spawning to pick the mode.
 */
public class NpcAdmiralBossEntity extends OPEntity {

    /**
     * UUID of the only player allowed to damage this boss; null means any attacker counts, and no
     * reward is given on death.
     */
    private UUID challengerUUID = null;
    /**
     * Codename used in the display name, the hash-based choices and as the key into the
     * old-generation admiral records; empty means the death handler skips the per-admiral kill
     * record.
     */
    private String npcCodename = "";
    /**
     * Picks the stronger stat set in `setupBoss` and routes death handling to the fleet admiral
     * record and promotion.
     */
    private boolean isFleetAdmiral = false;
    private final boolean initialized = false;

    /**
     * When true, ticking skips the challenger logic, all damage is refused, and main-hand
     * interaction runs the meeting handover.
     */
    private boolean cutsceneMode = false;

    public NpcAdmiralBossEntity(EntityType<? extends NpcAdmiralBossEntity> type, World world) {
        super((EntityType) type, world);
    }

    /**
     * Registry defaults; `setupBoss` overrides these base values per instance, while the other two
     * setup methods rely on them.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 500.0D)
                .func_233815_a_(Attributes.field_233823_f_, 15.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.35D)
                .func_233815_a_(Attributes.field_233826_i_, 8.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.5D)
                .func_233815_a_(Attributes.field_233819_b_, 40.0D);
    }

    /**
     * Sets up an open fight: the name, texture and stats come from the codename, no challenger is
     * bound, and no attributes, goals or equipment are added here.
     */
    public void setupBossNoChallenger(String codename, int doriki, boolean fleetAdmiral) {
        this.challengerUUID = null;
        this.npcCodename = codename;
        this.isFleetAdmiral = fleetAdmiral;

        String title = fleetAdmiral ? "Fleet Admiral " : "Admiral ";
        this.func_200203_b(new StringTextComponent(title + codename));

        this.setTextures(MobsHelper.MARINE_VICE_ADMIRAL_TEXTURES);
        // Seeding with the codename hash makes the chosen texture the same for every spawn of the
        // same codename.
        Random rand = new Random(codename.hashCode());
        this.chooseTexture(rand);

        String[] styles = { "swordsman", "brawler", "black_leg", "sniper" };
        // The style index is |hash| mod 4; a hash of 10 gives 10 % 4 = 2, so "black_leg".
        String style = styles[Math.abs(codename.hashCode()) % styles.length];

        // The capability may be absent, and then stats are skipped without error.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setDoriki(doriki);
            stats.setBelly(0L);
            stats.setRace(ModValues.HUMAN.toString());
            stats.setFaction(ModValues.MARINE);
            stats.setFightingStyle(new ResourceLocation("mineminenomi", style));
        }
    }

    /**
     * Sets up a one-on-one duel with `challenger`: it binds their UUID, scales the base attributes
     * by rank, fills in the AI goals and picks a fruit and gear. All of this is keyed to the
     * codename.
     */
    public void setupBoss(ServerPlayerEntity challenger, String codename, int doriki, boolean fleetAdmiral) {
        this.challengerUUID = challenger.func_110124_au();
        this.npcCodename = codename;
        this.isFleetAdmiral = fleetAdmiral;

        String title = fleetAdmiral ? "Fleet Admiral " : "Admiral ";
        this.func_200203_b(new StringTextComponent(title + codename));

        String[] styles = { "swordsman", "brawler", "black_leg", "sniper" };
        String style = styles[Math.abs(codename.hashCode()) % styles.length];
        // This seeded generator is used by `chooseTexture` first and then by the weapon choices in
        // the style switch, so the sword, the off-hand copy and the gun also repeat for a given
        // codename.
        Random rand = new Random(codename.hashCode());

        this.setTextures(MobsHelper.MARINE_VICE_ADMIRAL_TEXTURES);
        this.chooseTexture(rand);

        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setDoriki(doriki);
            stats.setBelly(0L);
            stats.setRace(ModValues.HUMAN.toString());
            stats.setFaction(ModValues.MARINE);
            stats.setFightingStyle(new ResourceLocation("mineminenomi", style));
        }

        // Fleet admirals get 750 health, 20 attack, 30 armor and 0.9 knockback resistance, against
        // 500, 15, 25 and 0.7 for a normal admiral.
        double hp = fleetAdmiral ? 750.0 : 500.0;
        double attack = fleetAdmiral ? 20.0 : 15.0;
        double armor = fleetAdmiral ? 30.0 : 25.0;
        double knockbackRes = fleetAdmiral ? 0.9 : 0.7;

        this.func_110148_a(Attributes.field_233818_a_).func_111128_a(hp);
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(attack);
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.35);
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(armor);
        // This 0.5 is replaced two lines below by `knockbackRes`, so the later call decides the
        // final value.
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.5);
        // Sets the 40 default of this attribute from `createAttributes` plus 20, which gives 60.
        this.func_110148_a(Attributes.field_233819_b_).func_111128_a(40.0 + 20.0);
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(knockbackRes);
        this.func_110148_a(Attributes.field_233827_j_).func_111128_a(fleetAdmiral ? 20.0 : 15.0);

        // The mod's custom attributes are null-checked because they may not be registered on this
        // entity; missing ones are skipped.
        if (this.func_110148_a(ModAttributes.GCD.get()) != null)
            this.func_110148_a(ModAttributes.GCD.get()).func_111128_a(fleetAdmiral ? 10.0 : 15.0);
        if (this.func_110148_a(ModAttributes.FAUX_PROTECTION.get()) != null)
            this.func_110148_a(ModAttributes.FAUX_PROTECTION.get()).func_111128_a(fleetAdmiral ? 35.0 : 25.0);
        if (this.func_110148_a(ModAttributes.TOUGHNESS.get()) != null)
            this.func_110148_a(ModAttributes.TOUGHNESS.get()).func_111128_a(fleetAdmiral ? 20.0 : 12.0);
        // Called after the toughness base is set so the helper works from the new value.
        AttributeHelper.updateToughnessAttribute(this);
        // Health is refilled to the new maximum, because raising max health alone leaves current
        // health at its old value.
        this.func_70606_j(this.func_110138_aP());

        MobsHelper.addBasicNPCGoals(this);

        // Mobility and evasion goals share priority 0, and water escape is placed even earlier at
        // -1.
        this.field_70714_bg.func_75776_a(0, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));
        this.field_70714_bg.func_75776_a(0, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(0, new DashDodgeProjectilesGoal(this, 200.0F, 2.5F));
        this.field_70714_bg.func_75776_a(0, new DashDodgeTargetGoal(this, 250.0F, 2.5F));
        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));

        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));
        this.field_70715_bh.func_75776_a(1, new PersonalSpaceTargetGoal(this));

        this.field_70714_bg.func_75776_a(2, new SoruWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new ShiganWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new TekkaiWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new RankyakuWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new GeppoWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new KamieWrapperGoal(this));

        // Adds Busoshoku Haki before the Haki wrapper goals below, which drive the Haki abilities.
        MobsHelper.addBusoshokuHaki(this, 100);
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new HaoshokuHakiInfusionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new KenbunshokuHakiFutureSightWrapperGoal(this));

        // Fleet admirals always get a fruit; others get one 70% of the time from the entity's own
        // unseeded RNG, so that roll can differ between spawns of the same codename.
        if (fleetAdmiral || this.func_70681_au().nextFloat() < 0.7F) {
            ResourceLocation[] admiralFruits = new ResourceLocation[] {
                    ModAbilities.SUNA_SUNA_NO_MI.getRegistryName(),
                    ModAbilities.SUPA_SUPA_NO_MI.getRegistryName(),
                    ModAbilities.BOMU_BOMU_NO_MI.getRegistryName(),
                    ModAbilities.DORU_DORU_NO_MI.getRegistryName(),
                    ModAbilities.GOE_GOE_NO_MI.getRegistryName(),
                    ModAbilities.SUKE_SUKE_NO_MI.getRegistryName(),
                    ModAbilities.SUBE_SUBE_NO_MI.getRegistryName(),
                    ModAbilities.KILO_KILO_NO_MI.getRegistryName(),
                    ModAbilities.KACHI_KACHI_NO_MI.getRegistryName(),
                    ModAbilities.AWA_AWA_NO_MI.getRegistryName(),
                    ModAbilities.BANE_BANE_NO_MI.getRegistryName(),
                    ModAbilities.ITO_ITO_NO_MI.getRegistryName(),
                    ModAbilities.KAGE_KAGE_NO_MI.getRegistryName(),
                    ModAbilities.BARA_BARA_NO_MI.getRegistryName()
            };

            // Dividing the hash by 7 before the modulo makes the fruit index differ from the style
            // and colour indexes; a hash of 10 gives 10 / 7 = 1, and 1 % 14 = 1, so the second
            // entry.
            ResourceLocation chosenFruit = admiralFruits[Math.abs(codename.hashCode() / 7) % admiralFruits.length];
            // If the helper has no abilities for the fruit, the Optional is empty and no fruit
            // goals are added.
            MobsHelper.getDevilFruitAbilities(this, chosenFruit)
                    .ifPresent(list -> list.forEach(goal -> this.field_70714_bg.func_75776_a(2, goal)));
        }

        // The cape is looked up by registry name; if the lookup yields an empty stack, no cape or
        // colour is applied.
        ItemStack marineCape = new ItemStack((IItemProvider) ForgeRegistries.ITEMS
                .getValue(new ResourceLocation("mineminenomi", "marine_captain_cape")));
        if (!marineCape.func_190926_b()) {
            int[] colors = { 0xCC0000, 0x0044CC, 0xCCCC00, 0x6600CC, 0x00CC44, 0xCC6600, 0xFFD700 };
            // With the same example hash of 10, 10 % 7 = 3 picks 0x6600CC, stored as the display
            // colour tag on the cape.
            int color = colors[Math.abs(codename.hashCode()) % colors.length];
            marineCape.func_190925_c("display").func_74768_a("color", color);
            this.func_184201_a(EquipmentSlotType.CHEST, marineCape);
            // A drop chance of 0 keeps the cape from being dropped as loot.
            this.func_184642_a(EquipmentSlotType.CHEST, 0.0F);
        }

        // `style` is always one of the four array entries, so `default` is reached only through
        // the brawler label it shares.
        switch (style) {
            case "swordsman": {
                ItemStack sword = getRandomSword(rand, MobsHelper.MARINE_CAPTAIN_SWORDS);
                this.func_184201_a(EquipmentSlotType.MAINHAND, sword);
                // The off-hand gets a copy rather than the same stack, so the two hands hold
                // separate stacks.
                if (rand.nextFloat() < 0.4F)
                    this.func_184201_a(EquipmentSlotType.OFFHAND, sword.func_77946_l());
                // Swordsman abilities are added only for this style, while the other styles add
                // their goals directly.
                MobsHelper.addSwordsmanAbilities(this, 5);
                break;
            }
            case "brawler":
            default: {
                this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, BrawlerPassiveBonusesAbility.INSTANCE));
                break;
            }
            case "black_leg": {
                this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, BlackLegPassiveBonusesAbility.INSTANCE));
                this.field_70714_bg.func_75776_a(3, new PartyTableKickCourseWrapperGoal(this));
                this.field_70714_bg.func_75776_a(3, new AntiMannerKickCourseWrapperGoal(this));
                this.field_70714_bg.func_75776_a(3, new ConcasseWrapperGoal(this));
                this.field_70714_bg.func_75776_a(3, new ExtraHachisWrapperGoal(this));
                break;
            }
            case "sniper": {
                // Draws from the codename-seeded generator, so a given codename always gets the
                // same gun.
                ItemStack gun = rand.nextBoolean() ? new ItemStack(ModWeapons.WALKER.get())
                        : new ItemStack(ModWeapons.FLINTLOCK.get());
                this.func_184201_a(EquipmentSlotType.MAINHAND, gun);
                this.field_70714_bg.func_75776_a(3, new KaenBoshiWrapperGoal(this, 20));
                this.field_70714_bg.func_75776_a(3, new SakuretsuSabotenBoshiWrapperGoal(this));
                this.field_70714_bg.func_75776_a(3, new TetsuBoshiWrapperGoal(this));
                this.field_70714_bg.func_75776_a(3, new RenpatsuNamariBoshiWrapperGoal(this, 60));
                break;
            }
        }
    }

    /**
     * Set by `setupCutscene`; when true, the meeting requires a poison vial and is reported as a
     * mysterious death instead of a retirement.
     */
    private boolean meetingIsDark = false;

    /**
     * Sets up a still meeting scene for one candidate player. It sets only the name, texture,
     * faction, doriki and cape, and clears any challenger.
     */
    public void setupCutscene(String codename, int doriki, UUID candidateUUID, boolean isDarkJustice) {
        this.npcCodename = codename;
        this.cutsceneMode = true;
        this.meetingTargetUUID = candidateUUID;
        this.meetingIsDark = isDarkJustice;
        // Clearing the challenger keeps the death handler from rewarding anyone if the entity dies
        // during the meeting.
        this.challengerUUID = null;

        String title = "Admiral ";
        this.func_200203_b(new StringTextComponent(title + codename));
        this.setTextures(MobsHelper.MARINE_VICE_ADMIRAL_TEXTURES);
        Random rand = new Random(codename.hashCode());
        this.chooseTexture(rand);

        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setFaction(ModValues.MARINE);
            stats.setDoriki(doriki);
        }

        ItemStack marineCape = new ItemStack((IItemProvider) ForgeRegistries.ITEMS
                .getValue(new ResourceLocation("mineminenomi", "marine_captain_cape")));
        // Unlike the duel setup, no drop chance is set for the cape here.
        if (!marineCape.func_190926_b()) {
            int[] colors = { 0xCC0000, 0x0044CC, 0xCCCC00, 0x6600CC, 0x00CC44, 0xCC6600, 0xFFD700 };
            int color = colors[Math.abs(codename.hashCode()) % colors.length];
            marineCape.func_190925_c("display").func_74768_a("color", color);
            this.func_184201_a(EquipmentSlotType.CHEST, marineCape);
        }

        // Zero movement speed and full knockback resistance keep the admiral in place during the
        // scene.
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.0D);
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(1.0D);
    }

    /**
     * UUID of the only player whose interaction completes the meeting; others get PASS.
     */
    private java.util.UUID meetingTargetUUID = null;

    /**
     * Ticking: cutscene entities only run the base tick, while duel entities also keep aiming at
     * their challenger and despawn if that player is gone.
     */
    @Override
    public void func_70071_h_() {
        if (cutsceneMode) {
            super.func_70071_h_();
            return;
        }
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            // Re-targets the challenger whenever the attack target is lost, so the boss keeps
            // coming back to its duel opponent.
            if (this.challengerUUID != null && this.func_70638_az() == null) {
                PlayerEntity challenger = this.field_70170_p.func_217371_b(this.challengerUUID);
                if (challenger instanceof LivingEntity) {
                    this.func_70624_b(challenger);
                }
            }

            if (this.challengerUUID != null) {
                PlayerEntity challenger = this.field_70170_p.func_217371_b(this.challengerUUID);
                if (challenger == null || !challenger.func_70089_S()) {
                    // This check runs only on ticks that are a multiple of 600, so once the
                    // challenger is offline or dead, removal waits for the next such tick, which
                    // is up to 600 ticks later.
                    if (this.field_70173_aa % 600 == 0) {
                        this.func_70106_y();
                    }
                }
            }
        }
    }

    /**
     * Damage filter: in cutscene mode all damage is refused. In a duel, the server accepts only
     * damage whose source entity is the challenger, and every other source is refused.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (cutsceneMode)
            return false;
        if (!this.field_70170_p.field_72995_K && this.challengerUUID != null) {
            Entity attacker = source.func_76346_g();
            // Damage with no causing entity, such as falling or fire, is refused during a duel.
            if (attacker == null) {
                return false;
            }
            if (!(attacker instanceof PlayerEntity)) {
                return false;
            }
            if (!attacker.func_110124_au().equals(this.challengerUUID)) {
                // Other players who hit the boss see an action-bar warning and do no damage.
                if (attacker instanceof ServerPlayerEntity) {
                    ((ServerPlayerEntity) attacker).func_146105_b(
                            new StringTextComponent(
                                    TextFormatting.RED + "This is a 1v1 challenge. Do not interfere."),
                            true);
                }
                return false;
            }
        }
        return super.func_70097_a(source, amount);
    }

    /**
     * Meeting handover: the candidate right-clicks with the main hand to take the admiral's seat,
     * and all other interactions go to the superclass.
     */
    @Override
    public ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        if (this.cutsceneMode && hand == Hand.MAIN_HAND) {
            // The client returns SUCCESS at once, and the server does the actual work.
            if (player.field_70170_p.field_72995_K)
                return ActionResultType.SUCCESS;

            if (!player.func_110124_au().equals(this.meetingTargetUUID))
                return ActionResultType.PASS;

            // The cast is safe to make because only the server reaches this line.
            ServerPlayerEntity p = (ServerPlayerEntity) player;
            OldGenerationData data = OldGenerationData.get(p.func_71121_q());

            if (this.meetingIsDark) {
                // In a dark-justice meeting, the item in the interacting hand must be a
                // PoisonVialItem; without one, the player gets a hint and nothing changes.
                ItemStack held = player.func_184586_b(hand);
                if (!(held.func_77973_b() instanceof PoisonVialItem)) {
                    p.func_145747_a(
                            new StringTextComponent(
                                    TextFormatting.GRAY + "You need to offer something to the Admiral..."),
                            p.func_110124_au());
                    return ActionResultType.PASS;
                }
                // One vial is consumed before the admiral's record is marked dead.
                held.func_190918_g(1);
                data.killNpcAdmiral(this.npcCodename);
                p.func_145747_a(
                        new StringTextComponent(
                                TextFormatting.DARK_GRAY + "The deed is done. Admiral " + TextFormatting.GOLD
                                        + this.npcCodename + TextFormatting.DARK_GRAY
                                        + " will not wake up tomorrow. The seat is yours."),
                        p.func_110124_au());
                AdmiralWorldEventHandler
                        .recordMorgansEvent(p.func_71121_q(), "npc_admiral_mysterious_death",
                                "Admiral " + this.npcCodename);
            } else {
                data.killNpcAdmiral(this.npcCodename);
                p.func_145747_a(
                        new StringTextComponent(
                                TextFormatting.WHITE + "Admiral " + TextFormatting.GOLD + this.npcCodename
                                        + TextFormatting.WHITE + " has entrusted their title to you."),
                        p.func_110124_au());
                AdmiralWorldEventHandler
                        .recordMorgansEvent(p.func_71121_q(), "npc_admiral_retired", "Admiral " + this.npcCodename);
            }

            // Both branches lead here: the rank sync is updated, promotion is forced for the
            // player, the entity is removed, and then the world event is told the meeting is over.
            OldGenRankSync.onNpcAdmiralKilled(p.func_71121_q(), this.npcCodename);
            AdmiralPromotionHelper.forceStartPromotion(p);
            this.func_70106_y();
            AdmiralWorldEventHandler.onMeetingComplete();
            // CONSUME stops further handling of this interaction.
            return ActionResultType.CONSUME;
        }
        return super.func_230254_b_(player, hand);
    }

    /**
     * Death handling: it clears the fruit, runs the base death logic and then updates the
     * server-side records, the news log and the challenger's reward.
     */
    @Override
    public void func_70645_a(DamageSource source) {
        if (!this.field_70170_p.field_72995_K) {
            // The fruit is cleared before the superclass death handling runs; any exception here
            // is swallowed, so death continues.
            try {
                IDevilFruit df = DevilFruitCapability.get(this);
                if (df != null)
                    df.setDevilFruit((ResourceLocation) null);
            } catch (Exception exception) {
            }
        }
        super.func_70645_a(source);
        // The record updates below run only on the server.
        if (this.field_70170_p.field_72995_K)
            return;

        ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
        OldGenerationData data = OldGenerationData.get(serverWorld);

        // A fleet admiral clears the fleet admiral record; for any other entity with a non-empty
        // codename, the codename decides which record to clear.
        if (this.isFleetAdmiral) {
            data.killNpcFleetAdmiral();
        } else if (!this.npcCodename.isEmpty()) {
            OldGenerationData.NpcFleetAdmiral fa = data.getNpcFleetAdmiral();
            // A non-fleet entity whose codename matches the living fleet admiral still clears the
            // fleet admiral record, and then the admiral kill and rank sync are skipped.
            if (fa != null && fa.isAlive() && fa.codename.equals(this.npcCodename)) {
                data.killNpcFleetAdmiral();
            } else {
                data.killNpcAdmiral(this.npcCodename);
                OldGenRankSync.onNpcAdmiralKilled(serverWorld, this.npcCodename);
            }
        }

        // Marks the first record with this codename as no longer spawned in the world, so it is no
        // longer tied to this entity.
        for (OldGenerationData.NpcAdmiral npc : data.getNpcAdmirals()) {
            if (npc.codename.equals(this.npcCodename)) {
                npc.setSpawnedInWorld(false, null);
                break;
            }
        }

        // Only a server player counts as a named killer; any other source keeps "Unknown".
        String killerName = "Unknown";
        if (source.func_76346_g() instanceof ServerPlayerEntity) {
            killerName = source.func_76346_g().func_200200_C_().getString();
        }
        try {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(serverWorld);
            if (newsData != null) {
                String type = this.isFleetAdmiral ? "npc_fleet_admiral_defeated" : "npc_admiral_defeated";
                String title = this.isFleetAdmiral ? "Fleet Admiral " : "Admiral ";
                // When the killer is not a server player, the news entry uses an all-zero UUID in
                // place of a player UUID.
                newsData.recordEvent(
                        (source.func_76346_g() instanceof ServerPlayerEntity)
                                ? source.func_76346_g().func_110124_au()
                                : new UUID(0L, 0L),
                        killerName, type, System.currentTimeMillis(), title + this.npcCodename);
            }
        } catch (Exception exception) {
        }

        // The reward goes only to a bound challenger who is online at the moment of death.
        if (this.challengerUUID != null) {
            ServerPlayerEntity challenger = (ServerPlayerEntity) serverWorld.func_217371_b(this.challengerUUID);
            if (challenger != null) {
                if (this.isFleetAdmiral) {
                    AdmiralPromotionHelper.promoteToFleetAdmiral(challenger);
                } else {
                    // For a normal admiral, the challenger gets a persistent flag saying a
                    // codename is pending, and then a screen to choose one is opened on their
                    // client.
                    challenger.getPersistentData().func_74757_a("zp_pending_codename", true);
                    ModNetwork.sendToPlayer(new SOpenCodenameScreenPacket(), challenger);
                }
            }
        }
    }

    /**
     * Null unless the entity was set up by `setupBoss`.
     */
    public UUID getChallengerUUID() {
        return this.challengerUUID;
    }

    public String getNpcCodename() {
        return this.npcCodename;
    }

    public boolean isFleetAdmiral() {
        return this.isFleetAdmiral;
    }

    /**
     * Empty override, so the superclass version of this method does nothing for this entity.
     */
    protected void func_213337_cE() {
    }

    /**
     * Always returns false for any distance.
     */
    public boolean func_213397_c(double distance) {
        return false;
    }

    /**
     * Always returns false.
     */
    protected boolean func_225511_J_() {
        return false;
    }

    /**
     * Uses Forge's spawning packet so the entity is created correctly on the client.
     */
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
