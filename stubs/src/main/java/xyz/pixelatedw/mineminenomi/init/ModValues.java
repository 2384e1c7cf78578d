// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModValues.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModValues {
    public static final String PROJECT_ID = "mineminenomi";

    public static final ResourceLocation PIRATE = new ResourceLocation(PROJECT_ID, "pirate");
    public static final ResourceLocation MARINE = new ResourceLocation(PROJECT_ID, "marine");
    public static final ResourceLocation REVOLUTIONARY = new ResourceLocation(PROJECT_ID, "revolutionary");
    public static final ResourceLocation BOUNTY_HUNTER = new ResourceLocation(PROJECT_ID, "bounty_hunter");
    public static final ResourceLocation BANDIT = new ResourceLocation(PROJECT_ID, "bandit");
    public static final ResourceLocation CIVILIAN = new ResourceLocation(PROJECT_ID, "civilian");
    public static final ResourceLocation WORLD_GOVT = new ResourceLocation(PROJECT_ID, "world_government");

    public static final ResourceLocation HUMAN = new ResourceLocation(PROJECT_ID, "human");
    public static final ResourceLocation FISHMAN = new ResourceLocation(PROJECT_ID, "fishman");
    public static final ResourceLocation CYBORG = new ResourceLocation(PROJECT_ID, "cyborg");
    public static final ResourceLocation MINK = new ResourceLocation(PROJECT_ID, "mink");

    public static final ResourceLocation SWORDSMAN = new ResourceLocation(PROJECT_ID, "swordsman");
    public static final ResourceLocation SNIPER = new ResourceLocation(PROJECT_ID, "sniper");
    public static final ResourceLocation BRAWLER = new ResourceLocation(PROJECT_ID, "brawler");
    public static final ResourceLocation BLACK_LEG = new ResourceLocation(PROJECT_ID, "black_leg");
    public static final ResourceLocation DOCTOR = new ResourceLocation(PROJECT_ID, "doctor");
    public static final ResourceLocation ART_OF_WEATHER = new ResourceLocation(PROJECT_ID, "art_of_weather");

    /** Every devil fruit item of the base mod; filled as {@link ModAbilities} creates them. */
    public static final List<AkumaNoMiItem> DEVIL_FRUITS = new ArrayList<>();
}
