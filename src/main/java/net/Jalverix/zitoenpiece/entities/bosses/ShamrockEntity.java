/*
 * A world-boss mob that, on the server, sets up its stats, haki experience, three equipped
 * abilities and its AI goals from the constructor, adding more abilities and goals when the Yokai
 * compat layer reports its mod as loaded. Each server tick keeps a purple boss bar in step with
 * its health, equips a sword on the first tick, and clears haki overuse once every 20 ticks.
 * Damage is reported to an optional WorldBossEvent before normal handling. On death it clears its
 * equipped abilities, records a kill for a player killer in EmperorAchievementData and drops three
 * knot items.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.clash.HaoshokuClashGoal;
import net.Jalverix.zitoenpiece.compat.ModCompat;
import net.Jalverix.zitoenpiece.compat.yokai.YokaiCompat;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.entities.mobs.goals.FactionTargetHelper;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WeakestTargetGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuHakiGuardWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.SuppressionWrapperGoal;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * 圣弗格兰.夏洛克世界Boss实体。
 * 
 * - OPEntity 基类
 * - 15,000 Doriki
 * - 武装色与见闻色经验各 100,000
 */
public class ShamrockEntity extends OPEntity
{

   private static final net.minecraft.util.ResourceLocation TEXTURE = new net.minecraft.util.ResourceLocation(
         "zitoenpiece", "textures/models/shamrock.png");

   /**
    * Boss bar shown only to players added through the tracking hooks below; its fill is rewritten
    * every server tick from current health.
    */
   private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("St. Figarland Shamrock"),
         net.minecraft.world.BossInfo.Color.PURPLE,
         net.minecraft.world.BossInfo.Overlay.PROGRESS);

   /**
    * Set from outside through setWorldEvent; while it is null, damage is not reported anywhere
    * beyond the normal handling.
    */
   @Nullable
   private WorldBossEvent worldEvent;
   /**
    * Not written to or read from NBT, so a reloaded instance starts false again and re-equips the
    * sword on its first tick, replacing whatever is in its main hand.
    */
   private boolean initialized = false;

   /**
    * All setup is skipped on the client copy, so capabilities, abilities and goals exist only on
    * the server instance.
    */
   public ShamrockEntity(EntityType<? extends ShamrockEntity> type, World world)
   {
      super(type, world);

      if (!world.field_72995_K)
      {
         this.initializeStats();
         this.initializeAbilities();
         this.initializeGoals();
      }
   }

   /**
    * Registers the default attribute values; initializeStats sets the same base values again on
    * each new instance.
    */
   public static net.minecraft.entity.ai.attributes.AttributeModifierMap.MutableAttribute createAttributes()
   {
      return OPEntity.createAttributes()
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233818_a_, 1000.0D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_, 15.0D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233821_d_, 0.36D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233826_i_, 30.0D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233827_j_, 18.0D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233820_c_, 0.85D)
            .func_233815_a_(net.minecraft.entity.ai.attributes.Attributes.field_233819_b_, 80.0D);
   }

   /**
    * Capabilities are null-checked, so a missing stats or haki capability silently skips that
    * block while the attribute values are still applied.
    */
   private void initializeStats()
   {
      IEntityStats stats = EntityStatsCapability.get(this);
      if (stats != null)
      {
         stats.setBelly(0L);
         stats.setDoriki(15000.0);
         stats.setRace(ModValues.HUMAN.toString());
         stats.setFaction(ModValues.WORLD_GOVT);
         stats.setFightingStyle(ModValues.SWORDSMAN);
      }

      IHakiData hakiData = HakiDataCapability.get(this);
      if (hakiData != null)
      {
         hakiData.setBusoshokuHakiExp(100000.0f);
         hakiData.setKenbunshokuHakiExp(100000.0f);
         hakiData.setHakiOveruse(0);
      }

      // 应用 Attribute 基础数值
      this.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D);
      this.func_110148_a(Attributes.field_233823_f_).func_111128_a(15.0D);
      this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.36D);
      this.func_110148_a(Attributes.field_233826_i_).func_111128_a(30.0D);
      this.func_110148_a(Attributes.field_233827_j_).func_111128_a(18.0D);
      this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.85D);
      this.func_110148_a(Attributes.field_233819_b_).func_111128_a(80.0D);
      // Heals to the new maximum right after it is raised, so a fresh boss starts at 1000 of 1000
      // health instead of the default health an entity is created with.
      this.func_70606_j(this.func_110138_aP());
   }

   /**
    * Fills slots 0 to 2 in order; the Yokai helper is handed 3, one past the last slot filled
    * here.
    */
   private void initializeAbilities()
   {
      IAbilityData abilityData = AbilityDataCapability.get(this);
      if (abilityData != null)
      {
         // Slot 1: Haoshoku Guard
         abilityData.setEquippedAbility(0, ((AbilityCore) ModAbilities.HAOSHOKU_HAKI_GUARD.get()).createAbility());
         // Slot 2: Haoshoku Infusion
         abilityData.setEquippedAbility(1, HaoshokuHakiInfusionAbility.INSTANCE.createAbility());
         // Slot 3: Kenbunshoku Suppression
         abilityData.setEquippedAbility(2, ((AbilityCore) ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get()).createAbility());

         // Yokai 兼容能力 (外部模组，已安装时生效)
         if (ModCompat.isYokaiNoMiLoaded())
         {
            // Runs only inside the capability null-check, so without ability data no Yokai
            // abilities are added either.
            YokaiCompat.initializeShamrockAbilities(this, 3);
         }
      }
   }

   /**
    * In the goal selector a lower number is a higher priority, so water escape at -1 outranks
    * melee at 0; goals sharing a priority may run together when their control flags do not clash.
    */
   private void initializeGoals()
   {
      MobsHelper.addBasicNPCGoals(this);

      // P-1: WaterEscapeGoal 离开水中
      this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

      // P0: 近战攻击
      this.field_70714_bg.func_75776_a(0, new ImprovedMeleeAttackGoal(this, 1.2, true));

      // P1: 霸气 (Haki)
      this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));
      this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));
      this.field_70714_bg.func_75776_a(1, new HaoshokuHakiInfusionWrapperGoal(this));
      this.field_70714_bg.func_75776_a(1, new HaoshokuHakiGuardWrapperGoal(this));
      this.field_70714_bg.func_75776_a(1, new SuppressionWrapperGoal(this));

      // P2: Swordsman Ability
      this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
      this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));
      this.field_70714_bg.func_75776_a(2, new SanbyakurokujuPoundHoWrapperGoal(this));
      this.field_70714_bg.func_75776_a(2, new HiryuKaenWrapperGoal(this));

      // P3: 六式
      this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));
      this.field_70714_bg.func_75776_a(3, new GeppoWrapperGoal(this));

      // P3: 霸王色对抗
      this.field_70714_bg.func_75776_a(3, new HaoshokuClashGoal(this));

      // Yokai 兼容 AI 目标 (外部模组，已安装时生效)
      if (ModCompat.isYokaiNoMiLoaded())
      {
         // Added after every built-in goal, so these goals are registered only after the local
         // ones.
         YokaiCompat.addShamrockGoals(this);
      }

      // 目标选择: 按世界政府势力筛选最弱的目标
      this.field_70715_bh.func_75776_a(1, new WeakestTargetGoal(this, 80.0D, 30, FactionTargetHelper.createWorldGovernmentPredicate(this)));
   }

   /**
    * The sword's tag gets an isClone flag set to true before it is placed in the main hand.
    */
   private void equipWeapon()
   {
      ItemStack sword = new ItemStack((IItemProvider) ModWeapons.GRYPHON.get());
      sword.func_196082_o().func_74757_a("isClone", true); // 标记为克隆品
      this.func_184201_a(net.minecraft.inventory.EquipmentSlotType.MAINHAND, sword);
   }

   /**
    * Server-side per-tick upkeep runs after the parent tick has already been processed.
    */
   @Override
   public void func_70071_h_()
   {
      super.func_70071_h_();

      if (!field_70170_p.field_72995_K)
      {
         // Fill is health over max health, for example 250 / 1000 gives a bar at 0.25.
         bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
         // The sword is equipped here instead of in the constructor, and the flag keeps it to a
         // single time per loaded instance.
         if (!initialized)
         {
            this.equipWeapon();
            initialized = true;
         }

         // ticksExisted modulo 20 is zero once every 20 ticks, about once a second at the normal
         // tick rate, so overuse can build up within a second but is then reset to zero.
         if (this.field_70173_aa % 20 == 0)
         {
            IHakiData hakiData = HakiDataCapability.get(this);
            if (hakiData != null && hakiData.getHakiOveruse() > 0)
            {
               hakiData.setHakiOveruse(0);
            }
         }
      }
   }

   /**
    * The world event hears about every hit before the parent decides whether to apply it, so hits
    * the parent rejects are still reported.
    */
   @Override
   public boolean func_70097_a(DamageSource source, float amount)
   {
      if (this.worldEvent != null && !this.field_70170_p.field_72995_K)
      {
         this.worldEvent.onBossDamaged(source, amount);
      }
      return super.func_70097_a(source, amount);
   }

   /**
    * The order is: clear abilities, record the kill, drop knots, and only then run the parent
    * death handling.
    */
   @Override
   public void func_70645_a(DamageSource source)
   {
      IAbilityData abilityData = AbilityDataCapability.get(this);
      if (abilityData != null)
      {
         try
         {
            // Any exception thrown while clearing is discarded, so the rest of the death handling
            // still runs.
            abilityData.getRawEquippedAbilities().clear();
         }
         catch (Exception ignored) {}
      }

      // Only a player as the true source counts; a mob kill or an environmental death records
      // nothing.
      if (source.func_76346_g() instanceof ServerPlayerEntity)
      {
         ServerPlayerEntity killer = (ServerPlayerEntity) source.func_76346_g();
         EmperorAchievementData emperorData = EmperorAchievementData.get((ServerWorld) this.field_70170_p);
         emperorData.recordBossKill(killer.func_110124_au(), "shamrock");
      }

      if (!this.field_70170_p.field_72995_K)
      {
         // The knot item is looked up by registry name at death time; if the registry gives back
         // null, nothing is dropped.
         Item knotItem = ForgeRegistries.ITEMS.getValue(new net.minecraft.util.ResourceLocation("zitoenpiece", "knot"));
         if (knotItem != null)
         {
            ItemStack knots = new ItemStack(knotItem, 3);
            this.func_199701_a_(knots);
         }
      }

      // Called last so the extra steps above finish before the parent's own death logic.
      super.func_70645_a(source);
   }

   /**
    * Pairs with the removal hook below so the bar is visible only to players currently tracking
    * this entity.
    */
   @Override
   public void func_184178_b(ServerPlayerEntity player)
   {
      super.func_184178_b(player);
      this.bossInfo.func_186760_a(player);
   }

   @Override
   public void func_184203_c(ServerPlayerEntity player)
   {
      super.func_184203_c(player);
      this.bossInfo.func_186761_b(player);
   }

   @Nullable
   public WorldBossEvent getWorldEvent()
   {
      return worldEvent;
   }

   /**
    * Passing null detaches the boss from its event; damage reporting stops from the next hit.
    */
   public void setWorldEvent(@Nullable WorldBossEvent event)
   {
      this.worldEvent = event;
   }

   public net.minecraft.util.ResourceLocation getTexture()
   {
      return TEXTURE;
   }

   protected void func_213337_cE()
   {
   }

   /**
    * Uses the Forge spawning packet, which is the path that lets a client create this modded
    * entity type.
    */
   public net.minecraft.network.IPacket<?> func_213297_N()
   {
      return NetworkHooks.getEntitySpawningPacket(this);
   }

   /**
    * Only the parent's data is saved; the world event and the initialized flag are not stored.
    */
   @Override
   public void func_213281_b(CompoundNBT nbt)
   {
      super.func_213281_b(nbt);
   }

   /**
    * Only the parent's data is restored, so on load the world event stays null until it is set
    * again.
    */
   @Override
   public void func_70037_a(CompoundNBT nbt)
   {
      super.func_70037_a(nbt);
   }
}
