// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilities (its devil fruits).
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModAbilities {
    public static final AkumaNoMiItem GORO_GORO_NO_MI = fruit("Goro Goro no Mi", FruitType.LOGIA);
    public static final AkumaNoMiItem YAMI_YAMI_NO_MI = fruit("Yami Yami no Mi", FruitType.LOGIA);
    public static final AkumaNoMiItem SUNA_SUNA_NO_MI = fruit("Suna Suna no Mi", FruitType.LOGIA);
    public static final AkumaNoMiItem KAGE_KAGE_NO_MI = fruit("Kage Kage no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem ITO_ITO_NO_MI = fruit("Ito Ito no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem NIKYU_NIKYU_NO_MI = fruit("Nikyu Nikyu no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem OPE_OPE_NO_MI = fruit("Ope Ope no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem MERO_MERO_NO_MI = fruit("Mero Mero no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem SUPA_SUPA_NO_MI = fruit("Supa Supa no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem BOMU_BOMU_NO_MI = fruit("Bomu Bomu no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem DORU_DORU_NO_MI = fruit("Doru Doru no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem GOE_GOE_NO_MI = fruit("Goe Goe no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem SUKE_SUKE_NO_MI = fruit("Suke Suke no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem SUBE_SUBE_NO_MI = fruit("Sube Sube no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem KILO_KILO_NO_MI = fruit("Kilo Kilo no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem KACHI_KACHI_NO_MI = fruit("Kachi Kachi no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem AWA_AWA_NO_MI = fruit("Awa Awa no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem BANE_BANE_NO_MI = fruit("Bane Bane no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem BARA_BARA_NO_MI = fruit("Bara Bara no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem DOKU_DOKU_NO_MI = fruit("Doku Doku no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem GURA_GURA_NO_MI = fruit("Gura Gura no Mi", FruitType.PARAMECIA);
    public static final AkumaNoMiItem HITO_HITO_NO_MI = fruit("Hito Hito no Mi", FruitType.ZOAN);
    public static final AkumaNoMiItem ZOU_ZOU_NO_MI = fruit("Zou Zou no Mi", FruitType.ZOAN);
    public static final AkumaNoMiItem MOGU_MOGU_NO_MI = fruit("Mogu Mogu no Mi", FruitType.ZOAN);
    public static final AkumaNoMiItem SAI_SAI_NO_MI = fruit("Sai Sai no Mi", FruitType.ZOAN);
    public static final AkumaNoMiItem KAME_KAME_NO_MI = fruit("Kame Kame no Mi", FruitType.ZOAN);
    public static final AkumaNoMiItem RYU_RYU_NO_MI_MODEL_ALLOSAURUS = fruit("Ryu Ryu no Mi, Model: Allosaurus", FruitType.ANCIENT_ZOAN);
    public static final AkumaNoMiItem TORI_TORI_NO_MI_MODEL_PHOENIX = fruit("Tori Tori no Mi, Model: Phoenix", FruitType.MYTHICAL_ZOAN);

    private static AkumaNoMiItem fruit(String name, FruitType type) {
        AkumaNoMiItem fruit = new AkumaNoMiItem(name, type);
        ModValues.DEVIL_FRUITS.add(fruit);
        return fruit;
    }
}
