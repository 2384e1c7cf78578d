/*
 * Draws a wanted poster on the client at a given position and scale: a paper texture chosen by
 * board type, an optional background image in the portrait window, a portrait, then the name,
 * bounty and optional date as centred text. The portrait is a live entity model for a known
 * notorious figure, a single reused boss entity for a generated figure, or otherwise the two head
 * layers of the owner's player skin. Entities and skins are held in static caches. The entity
 * caches are dropped whenever the client world instance changes, and clearCache empties all of
 * them.
 */
package net.Jalverix.zitoenpiece.client.bounty;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.GeneratedFigure;
import net.Jalverix.zitoenpiece.bounty.NotoriousFigure;
import net.Jalverix.zitoenpiece.bounty.NotoriousFigures;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.api.WantedPosterData;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@SuppressWarnings({"deprecation", "removal"})
@OnlyIn(Dist.CLIENT)
public class WantedPosterRenderer {
    // Both poster textures are sampled as 512x512 sheets, and only their top-left POSTER_W by
    // POSTER_H region is drawn.
    private static final int TEXTURE_SIZE = 512;
    private static final ResourceLocation CONTRACT_POSTER = new ResourceLocation("zitoenpiece", "textures/misc/contract.png");

    // Poster size in unscaled poster pixels; the on-screen size is these values times the scale
    // passed to draw.
    public static final int POSTER_W = 321;
    public static final int POSTER_H = 479;

    // Portrait window in poster pixels. The background image, the skin face and the entity
    // portrait's clip rectangle are all placed inside it.
    private static final int WINDOW_X = 28;
    private static final int WINDOW_Y = 101;
    private static final int WINDOW_W = 264;
    private static final int WINDOW_H = 202;

    // The skin face is centred in the window: (264-168)/2 = 48 and (202-168)/2 = 17, so it is
    // drawn at poster pixel (76,118).
    private static final int FACE_SIZE = 168;

    // Baselines and preferred scales; drawScaled may shrink text below these scales to fit the
    // poster width.
    private static final int NAME_Y = 344;
    private static final float NAME_SCALE = 2.6f;
    private static final int BOUNTY_Y = 378;
    private static final float BOUNTY_SCALE = 2.6f;

    private static final int DATE_X = 100;
    private static final int DATE_Y = 412;
    private static final float DATE_SCALE = 1.9f;

    // The name uses TEXT_COLOR, while the bounty and date use BOUNTY_COLOR, built from the same
    // hex digits through WyHelper.
    private static final int TEXT_COLOR = 0x513413;
    private static final int BOUNTY_COLOR = WyHelper.hexToRGB("513413").getRGB();

    // Groups thousands with no decimals, e.g. 1500000 becomes "1,500,000".
    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0");

    // Cache resolved skins per owner so we don't hit the texture manager every frame.
    private static final Map<UUID, ResourceLocation> SKIN_CACHE = new HashMap<>();

    // Cache of client-side entity instances keyed by notorious figure id, used for 3D portraits.
    private static final Map<String, LivingEntity> ENTITY_CACHE = new HashMap<>();
    // Entity type ids whose portrait render has already thrown, so each failing type logs its
    // error only once.
    private static final Set<String> RENDER_FAILURES = new HashSet<>();
    // World that ENTITY_CACHE and portraitBoss were built in, compared by identity to detect a
    // world change.
    private static ClientWorld cachedLevel;

    // Reused boss entity for the generated notorious portrait.
    private static LesserBossEntity portraitBoss;

    // Generated-figure portrait framing (no per-figure data record, so values are set here).
    private static final float GEN_PORTRAIT_ZOOM = 0.85f;
    // Passed to drawEntityFace in place of the per-figure framing a NotoriousFigure supplies.
    private static final float GEN_PORTRAIT_HEAD_RATIO = 0.28f;
    private static final float GEN_PORTRAIT_OFFSET = 0.06f;

    // The shorter overloads default to the bounty board with genFaction -1, which turns the
    // generated portrait off.
    public static void draw(MatrixStack matrixStack, WantedPosterData data, int x, int y, float scale) {
        draw(matrixStack, data, x, y, scale, null, BoardType.BOUNTY_BOARD, -1, 0);
    }

    public static void draw(MatrixStack matrixStack, WantedPosterData data, int x, int y, float scale, @Nullable String notoriousFigureId) {
        draw(matrixStack, data, x, y, scale, notoriousFigureId, BoardType.BOUNTY_BOARD, -1, 0);
    }

    public static void draw(MatrixStack matrixStack, WantedPosterData data, int x, int y, float scale, @Nullable String notoriousFigureId, BoardType boardType) {
        draw(matrixStack, data, x, y, scale, notoriousFigureId, boardType, -1, 0);
    }

    // Poster paper and background are drawn in one translated and scaled frame that is popped
    // before the portrait, since drawEntityFace places itself from the raw x, y and scale. Text is
    // drawn in a second frame afterwards so it lies over the portrait.
    public static void draw(MatrixStack matrixStack, WantedPosterData data, int x, int y, float scale, @Nullable String notoriousFigureId, BoardType boardType, int genFaction, int genTexture) {
        Minecraft mc = Minecraft.func_71410_x();

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_((double)x, (double)y, 0.0D);
        matrixStack.func_227862_a_(scale, scale, 1.0F);

        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // CONTRACT_LIST uses the contract texture; every other board type uses the large bounty
        // poster.
        mc.func_110434_K().func_110577_a(boardType == BoardType.CONTRACT_LIST ? CONTRACT_POSTER : ModResources.BOUNTY_POSTER_LARGE);
        AbstractGui.func_238463_a_(matrixStack, 0, 0, 0.0F, 0.0F, POSTER_W, POSTER_H, TEXTURE_SIZE, TEXTURE_SIZE);

        String background = data.getBackground();
        // The background image is stretched from its 256x256 source into the 264x202 window.
        if (background != null && !background.isEmpty()) {
            mc.func_110434_K().func_110577_a(new ResourceLocation("mineminenomi", "textures/gui/wantedposters/backgrounds/" + background + ".jpg"));
            AbstractGui.func_238466_a_(matrixStack, WINDOW_X, WINDOW_Y, WINDOW_W, WINDOW_H, 0.0F, 0.0F, 256, 256, 256, 256);
        }

        matrixStack.func_227865_b_();

        // The figure's model is drawn only when both the registry lookup and the entity succeed.
        // Otherwise a non-negative genFaction selects the generated portrait, and a negative one
        // goes straight to the skin face.
        NotoriousFigure figure = notoriousFigureId == null ? null : NotoriousFigures.byId(notoriousFigureId);
        LivingEntity figureEntity = notoriousFigureId == null ? null : getFigureEntity(notoriousFigureId);
        if (figureEntity != null && figure != null) {
            drawEntityFace(figureEntity, figure.getPortraitZoom(), figure.getPortraitHeadRatio(), figure.getPortraitOffset(), x, y, scale);
        } else if (genFaction >= 0) {
            // Generated notorious figure: render its portrait entity, or fall
            // back to the player-skin face if no portrait can be built.
            LivingEntity portrait = getGeneratedPortrait(genFaction, genTexture);
            if (portrait != null) {
                drawEntityFace(portrait, GEN_PORTRAIT_ZOOM, GEN_PORTRAIT_HEAD_RATIO, GEN_PORTRAIT_OFFSET, x, y, scale);
            } else {
                drawSkinFace(matrixStack, data, x, y, scale);
            }
        } else {
            // Fall back to the player's actual skin for ordinary player wanted posters.
            drawSkinFace(matrixStack, data, x, y, scale);
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_((double)x, (double)y, 0.0D);
        matrixStack.func_227862_a_(scale, scale, 1.0F);

        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        // Both lines are centred on x=160, near the middle of the 321-wide poster. The BOLD prefix
        // is part of the measured string, so the bold width is what gets fitted.
        drawScaled(matrixStack, TextFormatting.BOLD + data.getOwnerName(), 160, NAME_Y, NAME_SCALE, TEXT_COLOR);        
        drawScaled(matrixStack, TextFormatting.BOLD + data.getBountyString(), 160, BOUNTY_Y, BOUNTY_SCALE, BOUNTY_COLOR);
        
        String date = data.getDate();
		// The date is centred on DATE_X=100 rather than on the poster middle.
		if (date != null && !date.isEmpty()) {
			drawScaled(matrixStack, date, DATE_X, DATE_Y, DATE_SCALE, BOUNTY_COLOR);
		}
        
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();
    }

    /** Draws the original Minecraft player skin face layer (head + hat overlay). */
    private static void drawSkinFace(MatrixStack matrixStack, WantedPosterData data, int x, int y, float scale) {
        // With no fixed texture and no owner id there is nothing to draw, so the window is left
        // with only its background.
        ResourceLocation skin = resolveSkin(data);
        if (skin == null) {
            return;
        }

        int faceX = WINDOW_X + (WINDOW_W - FACE_SIZE) / 2;
        int faceY = WINDOW_Y + (WINDOW_H - FACE_SIZE) / 2;

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_((double)x, (double)y, 0.0D);
        matrixStack.func_227862_a_(scale, scale, 1.0F);

        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(skin);
        // Base head layer (8,8)-(16,16): u,v,w,h,textureW,textureH
        AbstractGui.func_238466_a_(matrixStack, faceX, faceY, FACE_SIZE, FACE_SIZE, 8.0F, 8.0F, 8, 8, 64, 64);
        // Hat overlay layer (40,8)-(48,16)
        AbstractGui.func_238466_a_(matrixStack, faceX, faceY, FACE_SIZE, FACE_SIZE, 40.0F, 8.0F, 8, 8, 64, 64);

        matrixStack.func_227865_b_();
    }

    /**
     * Renders a live entity model into the wanted poster's window, facing forward and zoomed to
     * the given portrait framing. Used for both NPC Captains and generated notorious figures.
     */
    private static void drawEntityFace(LivingEntity entity, float portraitZoom, float headRatio, float portraitOffset, int posterX, int posterY, float scale) {
        Minecraft mc = Minecraft.func_71410_x();
        double guiScale = mc.func_228018_at_().func_198100_s();
        // The window rectangle is turned into screen coordinates by scaling its poster offsets and
        // adding the poster origin. For example, at scale 0.5 and poster x 10 the left edge is 10
        // + 14 = 24.
        int left = posterX + (int) (WINDOW_X * scale);
        int top = posterY + (int) (WINDOW_Y * scale);
        int width = (int) (WINDOW_W * scale);
        int height = (int) (WINDOW_H * scale);
        // A very small scale can truncate the width or height to zero, and the entity scale below
        // would then be meaningless.
        if (width <= 0 || height <= 0) {
            return;
        }

        // entityScale is chosen so that headSize fills portraitZoom of the window height. Example:
        // bodyHeight 1.8 and ratio 0.28 give headSize 0.504; a 101-pixel window at zoom 0.85 gives
        // 85.85 / 0.504 = 170. The clamps keep the divisor from getting close to zero.
        float bodyHeight = Math.max(0.5F, entity.func_213302_cg());
        float headSize = Math.max(0.1F, bodyHeight * headRatio);
        int entityScale = (int) ((height * portraitZoom) / headSize);
        // Never collapse to a 0 scale.
        if (entityScale < 1) entityScale = 1;
        // The model is drawn from baseY, so moving it down by headHeight scaled pixels puts the
        // point at headHeight on the window's centre line. For a headHeight of 1.5 at scale 170,
        // the base sits 255 pixels below the centre.
        float headHeight = entity.func_70047_e() + bodyHeight * portraitOffset;
        int centerX = left + width / 2;
        int baseY = top + height / 2 + (int) (headHeight * entityScale);

        // The cached entity is shared across frames and posters, so these fields are zeroed before
        // every draw to keep a fixed front-facing pose instead of whatever values were left from
        // earlier.
        entity.field_70761_aq = 0.0F;
        entity.field_70177_z = 0.0F;
        entity.field_70125_A = 0.0F;
        entity.field_70759_as = 0.0F;
        entity.field_70758_at = 0.0F;

        // glScissor takes framebuffer pixels measured from the bottom, so the GUI rectangle is
        // multiplied by guiScale and its bottom edge (top+height) is flipped against the window's
        // pixel height. This keeps a large model from spilling outside the portrait window.
        GL11.glEnable(3089);
        GL11.glScissor((int)((double)left * guiScale), (int)((double)mc.func_228018_at_().func_198091_l() - (double)(top + height) * guiScale), (int)((double)width * guiScale), (int)((double)height * guiScale));
        // A throwing model leaves the window empty instead of breaking the whole screen.
        // RENDER_FAILURES.add returns false for a key already seen, so repeats are not logged.
        try {
            InventoryScreen.func_228187_a_(centerX, baseY, entityScale, 0F, 0F, entity);
        } catch (Throwable throwable) {
            // Entities with no type id all share the key "unknown", so only the first of them is
            // logged.
            String key = entity.func_70022_Q() == null ? "unknown" : entity.func_70022_Q();
            if (RENDER_FAILURES.add(key)) {
                LogManager.getLogger("zitoenpiece").error("Failed to render notorious figure portrait", throwable);
            }
        }
        // The scissor test is switched off again and blend and colour are reset, so the text drawn
        // after the portrait starts from a known state.
        GL11.glDisable(3089);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

    }

    /**
     * Returns a (cached) client-side generated notorious-figure boss with the requested visuals,
     * built for the portrait. Reuses {@link #portraitBoss} rather than keeping a per-figure entity
     * cache, applying the requested visuals on each call.
     */
    @Nullable
    private static LivingEntity getGeneratedPortrait(int faction, int texture) {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld level = mc.field_71441_e;
        if (level == null) {
            return null;
        }
        // Entities belong to the world they were created in, so a new world instance discards both
        // the figure cache and the boss entity.
        if (cachedLevel != level) {
            ENTITY_CACHE.clear();
            portraitBoss = null;
            cachedLevel = level;
        }
        if (portraitBoss == null) {
            // A missing type or failed creation returns null without caching anything, so the
            // lookup is retried on every call and the caller falls back to the skin face.
            EntityType<?> type = ForgeRegistries.ENTITIES.getValue(GeneratedFigure.ENTITY_ID);
            if (type == null) {
                return null;
            }
            Entity created;
            try {
                created = type.func_200721_a(level);
            } catch (Throwable t) {
                return null;
            }
            // Only a LesserBossEntity offers setVisuals, so any other created type is rejected.
            if (!(created instanceof LesserBossEntity)) {
                return null;
            }
            portraitBoss = (LesserBossEntity) created;
        }
        // Visuals are reapplied on every call because one entity serves all generated posters. Two
        // posters with different factions in one frame still draw correctly, since each setVisuals
        // happens right before its own draw.
        portraitBoss.setVisuals(faction, texture);
        return portraitBoss;
    }

    /** Instantiates (and caches) a client-side entity matching the given notorious figure. */
    @Nullable
    private static LivingEntity getFigureEntity(String notoriousFigureId) {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld level = mc.field_71441_e;
        if (level == null) {
            return null;
        }
        if (cachedLevel != level) {
            ENTITY_CACHE.clear();
            portraitBoss = null;
            cachedLevel = level;
        }
        // containsKey is used instead of a null check on get because failures are stored as null
        // values. A bad id is therefore resolved and logged once per world, not once per frame.
        if (ENTITY_CACHE.containsKey(notoriousFigureId)) {
            return ENTITY_CACHE.get(notoriousFigureId);
        }

        NotoriousFigure figure = NotoriousFigures.byId(notoriousFigureId);
        if (figure == null) {
            ENTITY_CACHE.put(notoriousFigureId, null);
            return null;
        }

        EntityType<?> type = figure.resolveEntityType();
        if (type == null) {
            LogManager.getLogger("zitoenpiece").warn("Notorious figure " + notoriousFigureId + " has unresolved entity id " + figure.getEntityId());
            ENTITY_CACHE.put(notoriousFigureId, null);
            return null;
        }

        Entity created;
        try {
            created = type.func_200721_a(level);
        } catch (Throwable t) {
            LogManager.getLogger("zitoenpiece").error("Could not instantiate client entity for notorious figure " + notoriousFigureId, t);
            ENTITY_CACHE.put(notoriousFigureId, null);
            return null;
        }
        if (!(created instanceof LivingEntity)) {
            LogManager.getLogger("zitoenpiece").warn("Notorious figure " + notoriousFigureId + " entity is not a LivingEntity");
            ENTITY_CACHE.put(notoriousFigureId, null);
            return null;
        }

        LivingEntity living = (LivingEntity) created;
        ENTITY_CACHE.put(notoriousFigureId, living);
        return living;
    }

    // Example: a 120-pixel string at scale 2.6 would be 312 wide, more than 261, so the scale
    // drops to 261/120 = 2.175. Centred on 160, it then starts at 160 - 130.5 = 29.5. An empty
    // string has width 0, never exceeds the limit and is never divided by.
    private static void drawScaled(MatrixStack matrixStack, String text, int centerX, int y, float textScale, int color) {
        Minecraft mc = Minecraft.func_71410_x();
        int width = mc.field_71466_p.func_78256_a(text);
        
        // The usable inner width of the poster's white area in unscaled pixels
        float maxUsableWidth = 261f; 

        float finalScale = textScale;
        
        // If the text would exceed the usable width at original scale, calculate the max possible scale
        if (width * finalScale > maxUsableWidth) {
            finalScale = maxUsableWidth / width;
        }

        matrixStack.func_227860_a_();
        // Shift the render origin so the text is perfectly centered
        matrixStack.func_227861_a_(centerX - (width * finalScale) / 2f, y, 0.0D);
        matrixStack.func_227862_a_(finalScale, finalScale, 1.0F);

        // Draw the text
        mc.field_71466_p.func_238421_b_(matrixStack, text, 0f, 0f, color);

        matrixStack.func_227865_b_();
    }

    // Order of precedence: a fixed owner texture (not cached), then the cache by owner id, then
    // the profile's skin, then the default skin chosen from the id. Whatever is resolved first
    // stays cached until clearCache.
    @Nullable
    private static ResourceLocation resolveSkin(WantedPosterData data) {
        // An explicit fixed texture takes precedence when set.
        if (data.getOwnerTexture().isPresent()) {
            return data.getOwnerTexture().get();
        }

        UUID ownerId = data.getOwnerId();
        if (ownerId == null) {
            return null;
        }

        ResourceLocation cached = SKIN_CACHE.get(ownerId);
        if (cached != null) {
            return cached;
        }

        ResourceLocation resolved;
        if (data.getOwnerProfile().isPresent()) {
            GameProfile profile = data.getOwnerProfile().get();
            // A profile with no SKIN entry in its texture map falls back to the id-based default
            // skin, and that default is what gets cached.
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map = Minecraft.func_71410_x().func_152342_ad().func_152788_a(profile);
            if (map.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                resolved = Minecraft.func_71410_x().func_152342_ad().func_152792_a(map.get(MinecraftProfileTexture.Type.SKIN), MinecraftProfileTexture.Type.SKIN);
            } else {
                resolved = DefaultPlayerSkin.func_177334_a(ownerId);
            }
        } else {
            // Vanilla default skin fallback
            resolved = DefaultPlayerSkin.func_177334_a(ownerId);
        }

        SKIN_CACHE.put(ownerId, resolved);
        return resolved;
    }

    // Setting cachedLevel to null also forces the next entity lookup to reset. RENDER_FAILURES is
    // kept, so types that already failed are not logged again.
    public static void clearCache() {
        SKIN_CACHE.clear();
        ENTITY_CACHE.clear();
        portraitBoss = null;
        cachedLevel = null;
    }

    // Same grouping as FORMAT, e.g. 25000 becomes "25,000".
    public static String formatBounty(long bounty) {
        return FORMAT.format(bounty);
    }
}
