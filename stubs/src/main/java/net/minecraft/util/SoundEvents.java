// Stand-in for Minecraft 1.16.5: net.minecraft.util.SoundEvents.
package net.minecraft.util;

/** The vanilla sounds the mod plays; each is named after its field (sounds play nothing here). */
public class SoundEvents {
    public static final SoundEvent field_187525_aO = register("field_187525_aO");
    public static final SoundEvent field_187532_aV = register("field_187532_aV");
    public static final SoundEvent field_187534_aX = register("field_187534_aX");
    public static final SoundEvent field_187537_bA = register("field_187537_bA");
    public static final SoundEvent field_187539_bB = register("field_187539_bB");
    public static final SoundEvent field_187561_bM = register("field_187561_bM");
    public static final SoundEvent field_187571_bR = register("field_187571_bR");
    public static final SoundEvent field_187581_bW = register("field_187581_bW");
    public static final SoundEvent field_187604_bf = register("field_187604_bf");
    public static final SoundEvent field_187621_J = register("field_187621_J");
    public static final SoundEvent field_187635_cQ = register("field_187635_cQ");
    public static final SoundEvent field_187638_cR = register("field_187638_cR");
    public static final SoundEvent field_187652_bv = register("field_187652_bv");
    public static final SoundEvent field_187679_dF = register("field_187679_dF");
    public static final SoundEvent field_187689_f = register("field_187689_f");
    public static final SoundEvent field_187693_cj = register("field_187693_cj");
    public static final SoundEvent field_187698_i = register("field_187698_i");
    public static final SoundEvent field_187730_dW = register("field_187730_dW");
    public static final SoundEvent field_187739_dZ = register("field_187739_dZ");
    public static final SoundEvent field_187746_da = register("field_187746_da");
    public static final SoundEvent field_187747_eB = register("field_187747_eB");
    public static final SoundEvent field_187748_db = register("field_187748_db");
    public static final SoundEvent field_187752_dd = register("field_187752_dd");
    public static final SoundEvent field_187754_de = register("field_187754_de");
    public static final SoundEvent field_187767_eL = register("field_187767_eL");
    public static final SoundEvent field_187800_eb = register("field_187800_eb");
    public static final SoundEvent field_187802_ec = register("field_187802_ec");
    public static final SoundEvent field_187849_gA = register("field_187849_gA");
    public static final SoundEvent field_187855_gD = register("field_187855_gD");
    public static final SoundEvent field_187909_gi = register("field_187909_gi");
    public static final SoundEvent field_190021_aL = register("field_190021_aL");
    public static final SoundEvent field_191263_gW = register("field_191263_gW");
    public static final SoundEvent field_193779_I = register("field_193779_I");
    public static final SoundEvent field_193807_ew = register("field_193807_ew");
    public static final SoundEvent field_194228_if = register("field_194228_if");
    public static final SoundEvent field_203270_il = register("field_203270_il");
    public static final SoundEvent field_206939_L = register("field_206939_L");
    public static final SoundEvent field_219611_bC = register("field_219611_bC");
    public static final SoundEvent field_219617_ah = register("field_219617_ah");
    public static final SoundEvent field_219625_by = register("field_219625_by");
    public static final SoundEvent field_219626_bz = register("field_219626_bz");
    public static final SoundEvent field_219693_lB = register("field_219693_lB");
    public static final SoundEvent field_219694_mB = register("field_219694_mB");

    /**
     * Vanilla's register files each event in the sound-event registry under its real sound key.
     * This stub builds a bare SoundEvent and registers nothing, and its location is the field name
     * lowercased, so field_187525_aO gives minecraft:field_187525_ao. The lowercasing keeps the
     * path within what ResourceLocation accepts; an uppercase letter would make its constructor
     * throw.
     */
    private static SoundEvent register(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name.toLowerCase(java.util.Locale.ROOT)));
    }
}
