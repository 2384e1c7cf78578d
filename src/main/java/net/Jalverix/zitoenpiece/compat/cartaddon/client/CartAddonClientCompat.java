/*
 * Ties eleven summon keys in ZoanSummonRenderer to CartAddon morph model classes, then prints the
 * bounds of twenty-seven morph models through ModelBoundsDebug. Both steps happen in the one
 * static register call: all registrations come first, then one bounds print for each model. Each
 * print gets a newly built model. The first eleven prints follow the registered keys in the same
 * order. The remaining sixteen prints cover models that get no summon key here.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.client;

import net.Jalverix.zitoenpiece.client.render.ModelBoundsDebug;
import net.Jalverix.zitoenpiece.client.render.ZoanSummonRenderer;
import net.mrmagicalcart.cartaddon.models.morphs.DanukiWalkPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.FalconFlyModel;
import net.mrmagicalcart.cartaddon.models.morphs.InuCerberusGuardPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.InuKitsuneWalkModel;
import net.mrmagicalcart.cartaddon.models.morphs.InuWolfWalkModel;
import net.mrmagicalcart.cartaddon.models.morphs.JackalWalkPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.NidhoggFlyPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.NueFlyPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.OkuchiWalkModel;
import net.mrmagicalcart.cartaddon.models.morphs.RatatoskrBrainPointModel;
import net.mrmagicalcart.cartaddon.models.morphs.SeiryuFlyPoint2Model;

/**
 * CartAddon model compat over ZoanSummonRenderer.
 */
public class CartAddonClientCompat {

    /**
     * Registration runs before the bounds dump. The dump calls each model's constructor directly,
     * so every class named here must be loadable when this method runs, including the classes that
     * are only dumped and never registered.
     */
    public static void register() {
        // Each key is tied to a fully qualified class name held as a string, not to a class
        // literal. If a CartAddon model class is renamed or moved, this string goes stale while
        // the import above still fails or compiles separately, so keep the two in step.
        ZoanSummonRenderer.registerModelClass("cerberus",     "net.mrmagicalcart.cartaddon.models.morphs.InuCerberusGuardPointModel");
        ZoanSummonRenderer.registerModelClass("seiryu",       "net.mrmagicalcart.cartaddon.models.morphs.SeiryuFlyPoint2Model");

        // The keys registered here are lowercase ids. The labels passed to ModelBoundsDebug.print
        // below are display names. The code never matches the two sets against each other.
        ZoanSummonRenderer.registerModelClass("ratatoskr",    "net.mrmagicalcart.cartaddon.models.morphs.RatatoskrBrainPointModel");
        ZoanSummonRenderer.registerModelClass("falcon",       "net.mrmagicalcart.cartaddon.models.morphs.FalconFlyModel");
        ZoanSummonRenderer.registerModelClass("nue",          "net.mrmagicalcart.cartaddon.models.morphs.NueFlyPointModel");
        ZoanSummonRenderer.registerModelClass("wolf",         "net.mrmagicalcart.cartaddon.models.morphs.InuWolfWalkModel");
        ZoanSummonRenderer.registerModelClass("jackal",       "net.mrmagicalcart.cartaddon.models.morphs.JackalWalkPointModel");
        ZoanSummonRenderer.registerModelClass("okuchi",       "net.mrmagicalcart.cartaddon.models.morphs.OkuchiWalkModel");
        ZoanSummonRenderer.registerModelClass("kitsune",      "net.mrmagicalcart.cartaddon.models.morphs.InuKitsuneWalkModel");
        ZoanSummonRenderer.registerModelClass("danuki",       "net.mrmagicalcart.cartaddon.models.morphs.DanukiWalkPointModel");
        ZoanSummonRenderer.registerModelClass("nidhogg",      "net.mrmagicalcart.cartaddon.models.morphs.NidhoggFlyPointModel");

        // === BOUNDS DUMP ===
        ModelBoundsDebug.print("Cerberus",        new InuCerberusGuardPointModel());
        ModelBoundsDebug.print("Seiryu",          new SeiryuFlyPoint2Model());
        // The first eleven prints repeat the registered models in registration order, so their
        // output can be read against the keys above.
        ModelBoundsDebug.print("Ratatoskr",       new RatatoskrBrainPointModel());
        ModelBoundsDebug.print("Falcon",          new FalconFlyModel());
        ModelBoundsDebug.print("Nue",             new NueFlyPointModel());
        ModelBoundsDebug.print("Wolf",            new InuWolfWalkModel());
        ModelBoundsDebug.print("Jackal",          new JackalWalkPointModel());
        ModelBoundsDebug.print("Okuchi",          new OkuchiWalkModel());
        ModelBoundsDebug.print("Kitsune",         new InuKitsuneWalkModel());
        ModelBoundsDebug.print("Danuki",          new DanukiWalkPointModel());
        ModelBoundsDebug.print("Nidhogg",         new NidhoggFlyPointModel());
        // Vampire and Bat both build BattoFlyPointModel, so these two labels print bounds from the
        // same model class.
        ModelBoundsDebug.print("Vampire",         new net.mrmagicalcart.cartaddon.models.morphs.BattoFlyPointModel());
        ModelBoundsDebug.print("Bat",             new net.mrmagicalcart.cartaddon.models.morphs.BattoFlyPointModel());
        // From here to the end the models are only dumped, not registered with ZoanSummonRenderer.
        // They are written fully qualified rather than imported.
        ModelBoundsDebug.print("Spinosaurus",     new net.mrmagicalcart.cartaddon.models.morphs.SpinosaurusWalkPointModel());
        ModelBoundsDebug.print("Triceratops",     new net.mrmagicalcart.cartaddon.models.morphs.TriceratopsGuardModel2());
        ModelBoundsDebug.print("Pachycephalosaurus", new net.mrmagicalcart.cartaddon.models.morphs.PachycephalosaurusGuardModel());
        ModelBoundsDebug.print("Kirin",           new net.mrmagicalcart.cartaddon.models.morphs.RyuKirinFlyModel());
        ModelBoundsDebug.print("Horse",           new net.mrmagicalcart.cartaddon.models.morphs.UmaWalkPointModel());
        ModelBoundsDebug.print("Pegasus",         new net.mrmagicalcart.cartaddon.models.morphs.PegasusFlyPointModel());
        ModelBoundsDebug.print("Sabertiger",      new net.mrmagicalcart.cartaddon.models.morphs.SaberTigerWalkPointModel());
        ModelBoundsDebug.print("Suzumebachi",     new net.mrmagicalcart.cartaddon.models.morphs.SuzumebachiFlyPointModel());
        ModelBoundsDebug.print("Kabutomushi",     new net.mrmagicalcart.cartaddon.models.morphs.KabutomushiHornModel());
        ModelBoundsDebug.print("Rosamygale",      new net.mrmagicalcart.cartaddon.models.morphs.RosamygaleWalkPointModel());
        ModelBoundsDebug.print("Onyudo",          new net.mrmagicalcart.cartaddon.models.morphs.OnyudoHeavyPointModel());
        ModelBoundsDebug.print("Orochi",          new net.mrmagicalcart.cartaddon.models.morphs.OrochiSlitherPointModel());
        ModelBoundsDebug.print("King Cobra",      new net.mrmagicalcart.cartaddon.models.morphs.KingCobraSlitherPointModel());
        ModelBoundsDebug.print("Anaconda",        new net.mrmagicalcart.cartaddon.models.morphs.AnacondaSlitherPointModel());
    }
}
