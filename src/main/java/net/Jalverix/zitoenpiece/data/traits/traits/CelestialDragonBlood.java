/*
 * Adds extra item pools to three loot tables in the mineminenomi namespace as they load, filling
 * each pool with items looked up by id in the Forge item registry. onLootLoad compares the loaded
 * table's id with the three box ids and hands the table to one injector per box. Each injector
 * appends two named pools. Both carry CelestialTraitFunction, so a rolled stack is kept only for a
 * player whose trait is CELESTIAL_DRAGON. The trait config is read here when the table loads and
 * read again by that function each time the table is rolled.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import java.util.Random;
import java.util.function.Consumer;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.loot.ItemLootEntry;
import net.minecraft.loot.LootPool;
import net.minecraft.loot.LootTable;
import net.minecraft.loot.RandomValueRange;
import net.minecraft.loot.conditions.RandomChance;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CelestialDragonBlood {

    private static final Random RAND = new Random();

    /**
     * These three ids are the only tables onLootLoad changes; they are compared with equals, so
     * namespace and path must both match exactly.
     */
    private static final ResourceLocation WOODEN_BOX = new ResourceLocation("mineminenomi", "dfboxes/wooden_box");
    private static final ResourceLocation IRON_BOX   = new ResourceLocation("mineminenomi", "dfboxes/iron_box");
    private static final ResourceLocation GOLDEN_BOX = new ResourceLocation("mineminenomi", "dfboxes/golden_box");

    private static final String POOL_FRUITS     = "mineminenomi:fruits";
    private static final String POOL_NEXT_TIER  = "mineminenomi:next_tier_fruits";

    @SubscribeEvent
    public static void onLootLoad(LootTableLoadEvent event) {
        // The config is read when the table loads, not when it is rolled; if the trait is off at
        // load time, the loaded table keeps no extra pools even if the trait is turned on later.
        if (!JalverixPieceConfig.isTraitEnabled(Trait.CELESTIAL_DRAGON)) return;
        ResourceLocation id = event.getName();

        // At most one injector runs per load, and any other table, including other tables in the
        // same namespace, passes through untouched.
        if (id.equals(WOODEN_BOX)) {
            injectWoodenBoxBonus(event.getTable());
        } else if (id.equals(IRON_BOX)) {
            injectIronBoxBonus(event.getTable());
        } else if (id.equals(GOLDEN_BOX)) {
            injectGoldenBoxBonus(event.getTable());
        }
    }

    private static boolean hasTrait(PlayerEntity player) {
        ITraitData data = TraitCapability.get(player);
        return data != null && data.getTrait() == Trait.CELESTIAL_DRAGON;
    }

    // Wooden box: 5% mid tier bonus pool, 1% high tier bonus pool
    private static void injectWoodenBoxBonus(LootTable table) {
        // The pool is built with RandomValueRange(1.0F), a RandomChance condition of 0.05 and
        // CelestialTraitFunction. A roll first has to pass the 5% condition, and the chosen stack
        // then goes through the function, which swaps it for ItemStack.field_190927_a unless the
        // looter holds the trait.
        LootPool.Builder midTierPool = LootPool.func_216096_a()
            .name("celestial_mid_tier_bonus")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212840_b_(RandomChance.func_216004_a(0.05F))
            .func_212841_b_(CelestialTraitFunction.builder());

        // Each id is looked up under the mineminenomi namespace, and an entry is added only when
        // the lookup gives non-null. An id that does not resolve is skipped instead of failing the
        // table load, so the pool can end up with fewer than the 29 ids below, or with none.
        java.util.function.Consumer<String> addMid = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) midTierPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        // The same 29 ids, in this order, form the mid-tier list in all three injectors; a change
        // here has to be copied into injectIronBoxBonus and injectGoldenBoxBonus to keep the boxes
        // in step.
        addMid.accept("ryu_ryu_no_mi_model_allosaurus");
        addMid.accept("sai_sai_no_mi");
        addMid.accept("sara_sara_no_mi_model_axolotl");
        addMid.accept("ryu_ryu_no_mi_model_brachiosaurus");
        addMid.accept("ryu_ryu_no_mi_model_pteranodon");
        addMid.accept("neko_neko_no_mi_model_leopard");
        addMid.accept("zou_zou_no_mi_model_mammoth");
        addMid.accept("ushi_ushi_no_mi_model_bison");

        addMid.accept("zou_zou_no_mi");

        addMid.accept("mane_mane_no_mi");
        addMid.accept("karu_karu_no_mi");
        addMid.accept("oto_oto_no_mi");
        addMid.accept("bara_bara_no_mi");
        addMid.accept("hana_hana_no_mi");
        addMid.accept("kira_kira_no_mi");
        addMid.accept("beta_beta_no_mi");
        addMid.accept("pero_pero_no_mi");
        addMid.accept("netsu_netsu_no_mi");
        addMid.accept("sui_sui_no_mi");
        addMid.accept("doa_doa_no_mi");
        addMid.accept("yomi_yomi_no_mi");
        addMid.accept("mero_mero_no_mi");
        addMid.accept("supa_supa_no_mi");
        addMid.accept("horo_horo_no_mi");
        addMid.accept("doru_doru_no_mi");
        addMid.accept("kage_kage_no_mi");
        addMid.accept("bomu_bomu_no_mi");
        addMid.accept("ope_ope_no_mi");
        addMid.accept("gomu_gomu_no_mi");

        // The pool is appended only after all its entries are added. Forge's addPool rejects a
        // second pool with the same name in one table, which is why each pool added to a table
        // carries its own name.
        table.addPool(midTierPool.func_216044_b());

        // At 0.01 this pool passes on about 1 roll in 100. Its condition is checked separately
        // from the mid-tier pool's, so a trait holder gets both bonuses on roughly 0.05 × 0.01 =
        // 0.0005 of rolls.
        LootPool.Builder highTierPool = LootPool.func_216096_a()
            .name("celestial_high_tier_bonus")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212840_b_(RandomChance.func_216004_a(0.01F))
            .func_212841_b_(CelestialTraitFunction.builder());

        // Same registry lookup and null skip as addMid, but each lambda captures its own builder,
        // so these entries go only into highTierPool.
        java.util.function.Consumer<String> addHigh = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) highTierPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        // These 19 ids are also the next-tier list of the iron and golden boxes, so the three
        // copies must be edited together.
        addHigh.accept("hito_hito_no_mi_model_daibutsu");
        addHigh.accept("tori_tori_no_mi_model_phoenix");
        addHigh.accept("jiki_jiki_no_mi");
        addHigh.accept("wara_wara_no_mi");
        addHigh.accept("ito_ito_no_mi");
        addHigh.accept("zushi_zushi_no_mi");
        addHigh.accept("doku_doku_no_mi");
        addHigh.accept("gura_gura_no_mi");
        addHigh.accept("nikyu_nikyu_no_mi");
        addHigh.accept("yuki_yuki_no_mi");
        addHigh.accept("yami_yami_no_mi");
        addHigh.accept("gasu_gasu_no_mi");
        addHigh.accept("magu_magu_no_mi");
        addHigh.accept("suna_suna_no_mi");
        addHigh.accept("goro_goro_no_mi");
        addHigh.accept("moku_moku_no_mi");
        addHigh.accept("pika_pika_no_mi");
        addHigh.accept("hie_hie_no_mi");
        addHigh.accept("mera_mera_no_mi");

        table.addPool(highTierPool.func_216044_b());
    }

    // Iron box: 5% next tier bonus pool, 20% extra mid tier pool
    private static void injectIronBoxBonus(LootTable table) {
        // The iron box uses the 19-id list at 0.05 instead of the wooden box's 0.01. A trait
        // holder's chance at one of these ids therefore rises from about 1 in 100 rolls to about 1
        // in 20.
        LootPool.Builder nextTierPool = LootPool.func_216096_a()
            .name("celestial_iron_next_tier_bonus")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212840_b_(RandomChance.func_216004_a(0.05F))
            .func_212841_b_(CelestialTraitFunction.builder());

        java.util.function.Consumer<String> addNext = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) nextTierPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        addNext.accept("hito_hito_no_mi_model_daibutsu");
        addNext.accept("tori_tori_no_mi_model_phoenix");
        addNext.accept("jiki_jiki_no_mi");
        addNext.accept("wara_wara_no_mi");
        addNext.accept("ito_ito_no_mi");
        addNext.accept("zushi_zushi_no_mi");
        addNext.accept("doku_doku_no_mi");
        addNext.accept("gura_gura_no_mi");
        addNext.accept("nikyu_nikyu_no_mi");
        addNext.accept("yuki_yuki_no_mi");
        addNext.accept("yami_yami_no_mi");
        addNext.accept("gasu_gasu_no_mi");
        addNext.accept("magu_magu_no_mi");
        addNext.accept("suna_suna_no_mi");
        addNext.accept("goro_goro_no_mi");
        addNext.accept("moku_moku_no_mi");
        addNext.accept("pika_pika_no_mi");
        addNext.accept("hie_hie_no_mi");
        addNext.accept("mera_mera_no_mi");

        table.addPool(nextTierPool.func_216044_b());

        // At 0.20 this pool passes about 1 roll in 5. Combined with the separate 5% pool above, a
        // trait holder gets at least one bonus on 1 − 0.95 × 0.80 = 0.24 of rolls.
        LootPool.Builder midTierPool = LootPool.func_216096_a()
            .name("celestial_iron_extra_mid_tier")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212840_b_(RandomChance.func_216004_a(0.20F))
            .func_212841_b_(CelestialTraitFunction.builder());

        // This addMid writes into this method's midTierPool; the next-tier pool was already built
        // and added above, so it is not affected.
        java.util.function.Consumer<String> addMid = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) midTierPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        addMid.accept("ryu_ryu_no_mi_model_allosaurus");
        addMid.accept("sai_sai_no_mi");
        addMid.accept("sara_sara_no_mi_model_axolotl");
        addMid.accept("ryu_ryu_no_mi_model_brachiosaurus");
        addMid.accept("ryu_ryu_no_mi_model_pteranodon");
        addMid.accept("neko_neko_no_mi_model_leopard");
        addMid.accept("zou_zou_no_mi_model_mammoth");
        addMid.accept("ushi_ushi_no_mi_model_bison");

        addMid.accept("zou_zou_no_mi");

        addMid.accept("mane_mane_no_mi");
        addMid.accept("karu_karu_no_mi");
        addMid.accept("oto_oto_no_mi");
        addMid.accept("bara_bara_no_mi");
        addMid.accept("hana_hana_no_mi");
        addMid.accept("kira_kira_no_mi");
        addMid.accept("beta_beta_no_mi");
        addMid.accept("pero_pero_no_mi");
        addMid.accept("netsu_netsu_no_mi");
        addMid.accept("sui_sui_no_mi");
        addMid.accept("doa_doa_no_mi");
        addMid.accept("yomi_yomi_no_mi");
        addMid.accept("mero_mero_no_mi");
        addMid.accept("supa_supa_no_mi");
        addMid.accept("horo_horo_no_mi");
        addMid.accept("doru_doru_no_mi");
        addMid.accept("kage_kage_no_mi");
        addMid.accept("bomu_bomu_no_mi");
        addMid.accept("ope_ope_no_mi");
        addMid.accept("gomu_gomu_no_mi");

        table.addPool(midTierPool.func_216044_b());
    }

    // Golden box: 5% next tier bonus pool, extra mid tier pool without a chance condition
    private static void injectGoldenBoxBonus(LootTable table) {
        // Same 19 ids and the same 0.05 chance as the iron box's next-tier pool; only the pool
        // name differs.
        LootPool.Builder nextTierPool = LootPool.func_216096_a()
            .name("celestial_golden_next_tier_bonus")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212840_b_(RandomChance.func_216004_a(0.05F))
            .func_212841_b_(CelestialTraitFunction.builder());

        java.util.function.Consumer<String> addNext = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) nextTierPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        addNext.accept("hito_hito_no_mi_model_daibutsu");
        addNext.accept("tori_tori_no_mi_model_phoenix");
        addNext.accept("jiki_jiki_no_mi");
        addNext.accept("wara_wara_no_mi");
        addNext.accept("ito_ito_no_mi");
        addNext.accept("zushi_zushi_no_mi");
        addNext.accept("doku_doku_no_mi");
        addNext.accept("gura_gura_no_mi");
        addNext.accept("nikyu_nikyu_no_mi");
        addNext.accept("yuki_yuki_no_mi");
        addNext.accept("yami_yami_no_mi");
        addNext.accept("gasu_gasu_no_mi");
        addNext.accept("magu_magu_no_mi");
        addNext.accept("suna_suna_no_mi");
        addNext.accept("goro_goro_no_mi");
        addNext.accept("moku_moku_no_mi");
        addNext.accept("pika_pika_no_mi");
        addNext.accept("hie_hie_no_mi");
        addNext.accept("mera_mera_no_mi");

        table.addPool(nextTierPool.func_216044_b());

        // This pool has no RandomChance condition, so each roll of the golden table offers one of
        // the mid-tier ids, and only the trait function decides whether the player keeps it. If
        // none of the ids resolve, the pool has no entries and adds nothing.
        LootPool.Builder extraMidPool = LootPool.func_216096_a()
            .name("celestial_golden_extra_mid")
            .func_216046_a(new RandomValueRange(1.0F))
            .func_212841_b_(CelestialTraitFunction.builder());

        java.util.function.Consumer<String> addMid = id -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", id));
            if (item != null) extraMidPool.func_216045_a(ItemLootEntry.func_216168_a(item));
        };

        addMid.accept("ryu_ryu_no_mi_model_allosaurus");
        addMid.accept("sai_sai_no_mi");
        addMid.accept("sara_sara_no_mi_model_axolotl");
        addMid.accept("ryu_ryu_no_mi_model_brachiosaurus");
        addMid.accept("ryu_ryu_no_mi_model_pteranodon");
        addMid.accept("neko_neko_no_mi_model_leopard");
        addMid.accept("zou_zou_no_mi_model_mammoth");
        addMid.accept("ushi_ushi_no_mi_model_bison");

        addMid.accept("zou_zou_no_mi");

        addMid.accept("mane_mane_no_mi");
        addMid.accept("karu_karu_no_mi");
        addMid.accept("oto_oto_no_mi");
        addMid.accept("bara_bara_no_mi");
        addMid.accept("hana_hana_no_mi");
        addMid.accept("kira_kira_no_mi");
        addMid.accept("beta_beta_no_mi");
        addMid.accept("pero_pero_no_mi");
        addMid.accept("netsu_netsu_no_mi");
        addMid.accept("sui_sui_no_mi");
        addMid.accept("doa_doa_no_mi");
        addMid.accept("yomi_yomi_no_mi");
        addMid.accept("mero_mero_no_mi");
        addMid.accept("supa_supa_no_mi");
        addMid.accept("horo_horo_no_mi");
        addMid.accept("doru_doru_no_mi");
        addMid.accept("kage_kage_no_mi");
        addMid.accept("bomu_bomu_no_mi");
        addMid.accept("ope_ope_no_mi");
        addMid.accept("gomu_gomu_no_mi");

        table.addPool(extraMidPool.func_216044_b());
    }
}
