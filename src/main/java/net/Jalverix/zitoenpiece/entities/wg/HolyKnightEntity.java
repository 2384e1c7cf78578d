/*
 * Runs one boss mob type for every Holy Knight. The entity's registry id picks a
 * HolyKnightDefinition from HolyKnights, and that definition feeds the boss-bar name, stats,
 * fighting-style and devil-fruit goals, texture and weapon, with fixed defaults when no definition
 * matches. The constructor fills in stats and registers the first-phase goals on the server, while
 * holding the phase-two goals aside in a list. Each server tick then does one-time setup (full
 * health, weapon, helmet roll), pushes the health ratio to the boss bar and, once that ratio falls
 * to the threshold, registers the held goals. Phase and the setup flag are saved and restored, so
 * a reloaded boss neither repeats its setup nor loses its second phase.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.compat.YokaiProxy;
import net.Jalverix.zitoenpiece.compat.yokai.YokaiGoals;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * A Holy Knight boss.
 *
 * One entity class is reused for all Holy Knights — the active
 * {@link HolyKnightDefinition} (resolved from the entity registry id via
 * {@link HolyKnights#byEntityType}) decides the display name, stats, fighting
 * style, techniques and weapon. The boss bar tracks health continuously; at
 * {@link #PHASE_TWO_THRESHOLD} the phase-two goals are unlocked.
 *
 * Celestial Dragon bubble helmets: a roll on the first server tick (see {@link WGGear}).
 */
public class HolyKnightEntity extends OPEntity implements IWigOwner
{
    /** Health ratio below which the Holy Knight enters its second phase. */
    public static final double PHASE_TWO_THRESHOLD = 0.55;

    /**
     * Server-side boss bar, titled with a placeholder and renamed in the constructor when a
     * definition is found; its progress is set every server tick and it is handed players by the
     * two player hooks below.
     */
    private final ServerBossInfo bossInfo =
            new ServerBossInfo(new StringTextComponent("Holy Knight"), BossInfo.Color.WHITE, BossInfo.Overlay.PROGRESS);

    /** Goals that switch on with the second phase — hakis and counter techniques. */
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    /**
     * Guards the once-only setup in the tick method; it is saved in NBT so a reloaded entity keeps
     * its current health, weapon and helmet instead of having them reset.
     */
    private boolean statsInitialized = false;
    /** Current phase; 1, or 2 once the entity has crossed the health threshold. */
    private int phase = 1;

    public HolyKnightEntity(EntityType<? extends HolyKnightEntity> type, World world)
    {
        super(type, world);
        // The definition is looked up by the entity type's registry path, so a type whose path is
        // not a registered Holy Knight id gets null and keeps the placeholder bar title and the
        // default stats.
        HolyKnightDefinition def = this.getDefinition();
        if (def != null)
            this.bossInfo.func_186739_a(new StringTextComponent(def.getDisplayName()));
        // Stats and goals are set up only on the server; on the client the goal list and
        // phaseTwoGoals stay empty.
        if (world != null && !world.field_72995_K)
        {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    /**
     * Base attributes shared by every Holy Knight type; a definition changes only doriki, haki
     * experience and fighting style, through initializeStats.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes()
    {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 1400.0D)
                .func_233815_a_(Attributes.field_233823_f_, 18.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.31D)
                .func_233815_a_(Attributes.field_233826_i_, 26.0D)
                .func_233815_a_(Attributes.field_233827_j_, 16.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.8D)
                .func_233815_a_(Attributes.field_233819_b_, 70.0D);
    }

    /** The active Holy Knight definition, resolved from the entity's registry id. */
    @Nullable
    public HolyKnightDefinition getDefinition()
    {
        return HolyKnights.byEntityType(this.func_200600_R().getRegistryName());
    }

    private void initializeStats()
    {
        HolyKnightDefinition def = this.getDefinition();
        // Either capability may be absent, so each block is skipped on its own; with no definition
        // the fallbacks are 24000 doriki, 50000 busoshoku and 45000 kenbunshoku experience, and
        // the fighting style is left unset.
        IEntityStats props = EntityStatsCapability.get(this);
        if (props != null)
        {
            props.setBelly(0L);
            props.setRace(ModValues.HUMAN);
            props.setFaction(ModValues.WORLD_GOVT);
            props.setDoriki(def == null ? 24000.0D : def.getDoriki());
            if (def != null && def.getFightingStyle() != null)
                props.setFightingStyle(def.getFightingStyle());
        }

        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null)
        {
            hakiData.setBusoshokuHakiExp(def == null ? 50000f : def.getBusoExp());
            hakiData.setKenbunshokuHakiExp(def == null ? 45000f : def.getKenbunExp());
            hakiData.setHakiOveruse(0);
        }
    }

    private void initializeGoals()
    {
        // Basic NPC goals go in first, then this class's goals at priorities 0 to 3; in the
        // vanilla goal selector a lower number wins when goals compete for the same controls.
        MobsHelper.addBasicNPCGoals(this);

        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));

        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.1d, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
        // hardening and imbuing are available from the first phase
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));

        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));

        // phase 2 only — counters and dodging
        this.phaseTwoGoals.add(new KenbunshokuHakiFutureSightWrapperGoal(this));
        this.phaseTwoGoals.add(new BusoshokuHakiInternalDestructionWrapperGoal(this));
        // Both dodge goals take the same pair of arguments; like the other held goals they stay in
        // phaseTwoGoals until enterPhaseTwo, or a load with phase 2, registers them at priority 2.
        this.phaseTwoGoals.add(new DashDodgeProjectilesGoal(this, 240.0F, 3.0F));
        this.phaseTwoGoals.add(new DashDodgeTargetGoal(this, 240.0F, 3.0F));

        HolyKnightDefinition def = this.getDefinition();
        // Fighting-style goals and devil-fruit abilities are added at priority 2 beside the gap
        // closer; a null definition skips both, and a definition without a devil fruit skips the
        // second.
        if (def != null)
            for (Goal g : FightingStyleGoals.create(this, def.getFightingStyle()))
                this.field_70714_bg.func_75776_a(2, g);
        if (def != null && def.hasDevilFruit())
            MobsHelper.getDevilFruitAbilities(this, def.getDevilFruit()).ifPresent(goals -> goals.forEach(g -> this.field_70714_bg.func_75776_a(2, g)));
        // The immortality goal is added only when the Yokai compat is loaded and returns a goal,
        // and it goes in at priority 0 next to JumpOutOfHoleGoal.
        if (YokaiProxy.LOADED)
        {
            Goal immortality = YokaiGoals.immortality(this);
            if (immortality != null)
                this.field_70714_bg.func_75776_a(0, immortality);
        }
    }

    /**
     * Equips the signature weapon. Skips fighting styles that require empty hands.
     */
    private void equipWeapon()
    {
        HolyKnightDefinition def = this.getDefinition();
        if (def == null || def.getWeapon() == null)
            return;
        // Styles flagged by FightingStyleGoals as needing empty hands keep the main hand empty
        // even when a weapon id is set.
        if (FightingStyleGoals.requiresEmptyHands(def.getFightingStyle()))
            return;

        // An id with no registered item leaves the main hand untouched instead of failing.
        Item weapon = ForgeRegistries.ITEMS.getValue(def.getWeapon());
        if (weapon != null)
        {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(weapon));
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0);
        }
    }

    @Override
    public ITextComponent func_200200_C_()
    {
        // The shown name comes from the definition; without one the inherited name is used.
        HolyKnightDefinition def = this.getDefinition();
        return def == null ? super.func_200200_C_() : new StringTextComponent(def.getDisplayName());
    }

    @Override
    public Color getHairColor()
    {
        // The tint is derived from the UUID hash rather than stored, so it stays the same across
        // reloads with nothing in NBT.
        return WGTextures.wigColor(this);
    }

    public ResourceLocation getTexture()
    {
        // When the definition has no texture of its own, this falls back to one of two Celestial
        // Dragon skins chosen by UUID parity.
        HolyKnightDefinition def = this.getDefinition();
        return (def != null && def.hasTexture()) ? def.getTexture() : WGTextures.celestialDragon(this);
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        // Everything below is server work; the client runs only the inherited tick.
        if (this.field_70170_p.field_72995_K)
            return;

        // first server tick: full health, weapon and bubble helmet roll
        if (!this.statsInitialized)
        {
            // Health is reset to its maximum once, then the weapon and the 50% bubble-helmet roll
            // follow; the flag is set last so all three happen together on the same tick.
            this.func_70606_j(this.func_110138_aP());
            this.equipWeapon();
            WGGear.rollBubbleHelmet(this);
            this.statsInitialized = true;
        }

        // Bar progress is health over maximum health. The phase check uses the same ratio: with a
        // maximum of 1400, health 770 gives exactly 0.55, which already counts because the test is
        // <=, and phase < 2 keeps enterPhaseTwo from running twice.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

        // second phase when the health threshold is crossed
        if (this.phase < 2 && this.func_110143_aJ() / this.func_110138_aP() <= PHASE_TWO_THRESHOLD)
            this.enterPhaseTwo();
    }

    /** Registers the phase-two goals and marks the second phase. */
    private void enterPhaseTwo()
    {
        // Each held goal is added at priority 2; setting phase to 2 afterwards is what stops the
        // tick from calling this again.
        for (Goal g : this.phaseTwoGoals)
            this.field_70714_bg.func_75776_a(2, g);
        this.phase = 2;
    }

    /** The current phase — 1, or 2 once the health threshold is crossed. */
    public int getPhase()
    {
        return this.phase;
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player)
    {
        // Forwards the player to the boss bar after the inherited handling; the override below
        // makes the matching boss-bar call, so the two keep the bar's players in step with these
        // hooks.
        super.func_184178_b(player);
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player)
    {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    protected void func_213337_cE()
    {
    }

    public IPacket<?> func_213297_N()
    {
        // Uses Forge's spawning packet so the client can build this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt)
    {
        super.func_213281_b(nbt);
        // Only phase and the setup flag are stored; goals are not, and they are rebuilt from phase
        // on load.
        nbt.func_74768_a("phase", this.phase);
        nbt.func_74757_a("statsInitialized", this.statsInitialized);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt)
    {
        super.func_70037_a(nbt);
        this.statsInitialized = nbt.func_74767_n("statsInitialized");
        // A missing key reads as 0, which max clamps to phase 1. With phase 2 the held goals are
        // registered here, and the tick's phase < 2 test then keeps them from being added again.
        this.phase = Math.max(1, nbt.func_74762_e("phase"));
        if (this.phase >= 2)
            for (Goal g : this.phaseTwoGoals)
                this.field_70714_bg.func_75776_a(2, g);
    }
}
