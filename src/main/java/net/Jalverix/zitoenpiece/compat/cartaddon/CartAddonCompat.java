/*
 * Feeds CartAddon's zoan forms and abilities into this mod's zoan system in one pass: register()
 * builds eleven ZoanFruitData entries with the builder and hands each to ZoanFruitRegistry, then
 * gives ZoanSummonCompatHooks goal and ability factories for three forms. The class refers to
 * CartAddon ability classes directly, and CartAddonProxy.init calls register() only after its
 * "cartaddon" loaded check. Hooks are keyed by a short name such as "cerberus", and for each key
 * the goal list and the ability list are given in matching order. Forms without hooks, such as
 * Falcon, Nue and Wolf, get only the data entry.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

import java.util.Arrays;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonCompatHooks;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.GatesOfHellWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.HellHeadMotorWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.MaulingWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.GnawWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.NiflheimWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.ShatterWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.BoloBreathWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.KaifuWrapperGoal;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.SeiryuChompWrapperGoal;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.GatesOfHellAbility;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.HellHeadMotor2Ability;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.MaulingAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.GnawAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.NiflheimAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.BoloBreathAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.KaifuAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.SeiryuChompAbility;

/**
 * Holds only static registration code; it keeps no state between calls.
 */
public class CartAddonCompat {

    /**
     * The suppression covers the whole method, not just the hook lists. register() has no guard
     * against a repeat call: calling it again submits every entry and hook list a second time, and
     * how duplicates are handled is left to ZoanFruitRegistry and ZoanSummonCompatHooks.
     */
    @SuppressWarnings("unchecked")
    public static void register() {
        // === Zoan モデルを登録（5個） ===

        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_cerberus")
                .displayName("Cerberus")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/cerberus_guard_point.png")
                .transformIcon("cartaddon", "textures/abilities/cerberus_guard_point.png")
                .hybridIcon("cartaddon", "textures/abilities/cerberus_heavy_point.png")
                .modelScale(2.5f)
                .size(1.6f, 1.95f)
                .ridingOffset(2.55f)
                .summonSound("zitoenpiece", "cerberus")
                .build());

        // canFly() is set on four entries: Seiryu, Falcon, Nue and Nidhogg. The rest omit it and
        // keep whatever the builder defaults to.
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "uo_uo_no_mi_model_seiryu")
                .displayName("Seiryu")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/seiryu_fly_point.png")
                .transformIcon("cartaddon", "textures/abilities/seiryu_fly_point.png")
                .hybridIcon("cartaddon", "textures/abilities/seiryu_heavy_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(2.1f)
                .canFly()
                .summonSound("zitoenpiece", "seiryu")
                .build());

        // Ratatoskr's 1.5 model scale sits between the 1.0 of Bake Danuki and Kyubi no Kitsune and
        // the 2.0 or 2.5 of all the others. Its size pair 1.4/2.2 and riding offset 1.6 are its
        // own.
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "risu_risu_no_mi_model_ratatoskr")
                .displayName("Ratatoskr")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/ratatoskr_brain.png")
                .transformIcon("cartaddon", "textures/abilities/ratatoskr_brain_point.png")
                .hybridIcon("cartaddon", "textures/abilities/ratatoskr_heavy_point.png")
                .modelScale(1.5f)
                .size(1.4f, 2.2f)
                .ridingOffset(1.6f)
                .summonSound("zitoenpiece", "ratatoskr")
                .build());

        // Every entry uses QUADRUPED, including the bird forms. Falcon shares Nidhogg's riding
        // offset of 1.1, the lowest of the eleven, and it flies but gets no goal or ability hooks
        // below.
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "tori_tori_no_mi_model_falcon")
                .displayName("Falcon")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/falcon_fly.png")
                .transformIcon("cartaddon", "textures/abilities/falcon_fly_point.png")
                .hybridIcon("cartaddon", "textures/abilities/falcon_assault_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.1f)
                .canFly()
                .summonSound("zitoenpiece", "falcon")
                .build());

        // Nue is the last of the first five. Of the six entries after it, none gets goal or
        // ability hooks, and only Bake Danuki calls notRideable().
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "tori_tori_no_mi_model_nue")
                .displayName("Nue")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/nue_fly_point.png")
                .transformIcon("cartaddon", "textures/abilities/nue_fly_point.png")
                .hybridIcon("cartaddon", "textures/abilities/nue_assault_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(3.4f)
                .canFly()
                .summonSound("zitoenpiece", "nue")
                .build());

        // === Zoan モデルを登録（追加6個） ===

        // ウルフ
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_wolf")
                .displayName("Wolf")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/inu_wolf_walk.png")
                .transformIcon("cartaddon", "textures/abilities/wolf_walk_point.png")
                .hybridIcon("cartaddon", "textures/abilities/wolf_heavy_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.4f)
                .summonSound("zitoenpiece", "wolf")
                .build());

        // ジャッカル
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_jackal")
                .displayName("Jackal")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/jackal_walk_point.png")
                .transformIcon("cartaddon", "textures/abilities/jackal_walk_point.png")
                .hybridIcon("cartaddon", "textures/abilities/jackal_heavy_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.4f)
                .summonSound("zitoenpiece", "jackal")
                .build());

        // オオクチノマカミ
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_okuchi_no_makami")
                .displayName("Okuchi no Makami")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/okuchi_walk.png")
                .transformIcon("cartaddon", "textures/abilities/okuchi_walk_point.png")
                .hybridIcon("cartaddon", "textures/abilities/okuchi_heavy_point.png")
                .modelScale(2.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.4f)
                .summonSound("zitoenpiece", "okuchi")
                .build());

        // バケダヌキ: 騎乗不可
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_bake_danuki")
                .displayName("Bake Danuki")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/danuki_walk_point.png")
                .transformIcon("cartaddon", "textures/abilities/bake_danuki_walk_point.png")
                .hybridIcon("cartaddon", "textures/abilities/bake_danuki_brain_point.png")
                .modelScale(1.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.4f)
                .summonSound("zitoenpiece", "danuki")
                .notRideable()
                .build());

        // キュウビノキツネ
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "inu_inu_no_mi_model_kyubi_no_kitsune")
                .displayName("Kyubi no Kitsune")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/inu_kitsune_walk.png")
                .transformIcon("cartaddon", "textures/abilities/kitsune_walk_point.png")
                .hybridIcon("cartaddon", "textures/abilities/kitsune_hybrid_point.png")
                .modelScale(1.0f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.4f)
                .summonSound("zitoenpiece", "kitsune")
                .build());

        // ニーズヘッグ: 飛行可能
        ZoanFruitRegistry.register(new ZoanFruitData.Builder("cartaddon", "ryu_ryu_no_mi_model_nidhogg")
                .displayName("Nidhogg")
                .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
                .texture("cartaddon", "textures/models/zoanmorph/nidhogg_fly_point.png")
                .transformIcon("cartaddon", "textures/abilities/nidhogg_fly_point.png")
                .hybridIcon("cartaddon", "textures/abilities/nidhogg_heavy_point.png")
                .modelScale(2.5f)
                .size(2.0f, 2.4f)
                .ridingOffset(1.1f)
                .canFly()
                .summonSound("zitoenpiece", "nidhogg")
                .build());

        // === 変身後スキル注入を登録 ===

        ZoanSummonCompatHooks.registerGoals("cerberus", Arrays.asList(
                GatesOfHellWrapperGoal::new,
                MaulingWrapperGoal::new,
                HellHeadMotorWrapperGoal::new
        ));
        // Each supplier calls createAbility() on the ability's INSTANCE every time it is invoked
        // and casts the result to the concrete class. A core that returned another type would make
        // the cast throw ClassCastException when the supplier runs, not here at registration. The
        // order matches the goal list above: Gates of Hell, Mauling, Hell Head Motor.
        ZoanSummonCompatHooks.registerAbilities("cerberus", Arrays.asList(
                () -> (GatesOfHellAbility) GatesOfHellAbility.INSTANCE.createAbility(),
                () -> (MaulingAbility) MaulingAbility.INSTANCE.createAbility(),
                () -> (HellHeadMotor2Ability) HellHeadMotor2Ability.INSTANCE.createAbility()
        ));

        // Goals are passed as constructor references, so each time a factory is applied a new
        // wrapper goal is built rather than one shared instance.
        ZoanSummonCompatHooks.registerGoals("seiryu", Arrays.asList(
                BoloBreathWrapperGoal::new,
                KaifuWrapperGoal::new,
                SeiryuChompWrapperGoal::new
        ));
        // Keyed "seiryu", and in the same order as the Seiryu goal list: Bolo Breath, Kaifu,
        // Chomp.
        ZoanSummonCompatHooks.registerAbilities("seiryu", Arrays.asList(
                () -> (BoloBreathAbility) BoloBreathAbility.INSTANCE.createAbility(),
                () -> (KaifuAbility) KaifuAbility.INSTANCE.createAbility(),
                () -> (SeiryuChompAbility) SeiryuChompAbility.INSTANCE.createAbility()
        ));

        // Ratatoskr is the third and last form given hooks. The key strings are literals not tied
        // to the fruit ids above, e.g. "ratatoskr" versus "risu_risu_no_mi_model_ratatoskr".
        ZoanSummonCompatHooks.registerGoals("ratatoskr", Arrays.asList(
                GnawWrapperGoal::new,
                NiflheimWrapperGoal::new,
                ShatterWrapperGoal::new
        ));
        // Listed in goal order: Gnaw, Niflheim, Shatter. As with the others, each cast is checked
        // only when the supplier is called.
        ZoanSummonCompatHooks.registerAbilities("ratatoskr", Arrays.asList(
                () -> (GnawAbility) GnawAbility.INSTANCE.createAbility(),
                () -> (NiflheimAbility) NiflheimAbility.INSTANCE.createAbility(),
                () -> (ShatterAbility) ShatterAbility.INSTANCE.createAbility()
        ));
    }
}
