// Stand-in host's record of what a frame drew (no counterpart in Forge): poses, shifts, tints, block entities, ability bar.
package net.minecraftforge.client;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * What the console's frame takes down while an entity, a block entity or a hand is drawn (null fields when it takes
 * nothing down): each model's parts that are not at rest (turned, moved or hidden) once its animation and layers ran,
 * how far the renderer's turn shifted or tilted the whole body, and the colour each texture (each render layer: its
 * texture, or its name when it has none) was drawn in where it was not plain white, whether given to a model part, a
 * quad or a vertex. A model's rest is the pose it has before it is first posed.
 */
public final class FrameNotes {
    /** The lines taken down for what is being drawn; null when nothing is taken down. */
    public static List<String> lines;
    /** The colours (red green blue [alpha]) each texture was drawn in, other than white; null when nothing is taken down. */
    public static Map<String, Set<String>> tints;
    /** How many times each texture was asked for (by a renderer or a layer); null when nothing is taken down. */
    private static Map<String, Integer> draws;
    /** Each part's rest: pivot x, y, z, rotation x, y, z, and 1 when shown. */
    private static final Map<ModelRenderer, float[]> REST = new WeakHashMap<>();
    /** The parts of each model class, by the names the game's code gives them. */
    private static final Map<Class<?>, Map<String, Field>> PARTS = new HashMap<>();
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        String[][] names = {{"field_78116_c", "head"}, {"field_178720_f", "hat"}, {"field_78115_e", "body"},
                {"field_178723_h", "right_arm"}, {"field_178724_i", "left_arm"}, {"field_178721_j", "right_leg"},
                {"field_178722_k", "left_leg"}, {"field_178734_a", "left_sleeve"}, {"field_178732_b", "right_sleeve"},
                {"field_178733_c", "left_pants"}, {"field_178731_d", "right_pants"}, {"field_178730_v", "jacket"}};
        for (String[] name : names) NAMES.put(name[0], name[1]);
    }

    private FrameNotes() {
    }

    /** Starts taking down what is drawn next; answers the lines it takes down. */
    public static List<String> start() {
        lines = new ArrayList<>();
        tints = new HashMap<>();
        draws = new HashMap<>();
        return lines;
    }

    /** Stops taking down. */
    public static void stop() {
        lines = null;
        tints = null;
        draws = null;
    }

    /**
     * The blocks of the world renderer's pass within the view's reach, as the client's world holds them: each block
     * entity with a renderer is drawn by it (one line each, with its textures), and the blocks drawn in a render
     * layer of their own (not solid) are counted by block and layer.
     */
    @SuppressWarnings("unchecked")
    public static void drawBlocks(ClientWorld world, Vector3d view, double reach, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffers, List<String> drawn) {
        Map<String, Integer> layers = new TreeMap<>();
        for (Map.Entry<BlockPos, BlockState> block : new ArrayList<>(world.getBlockStates().entrySet())) {
            BlockPos pos = block.getKey();
            double dx = pos.func_177958_n() + 0.5D - view.field_72450_a;
            double dy = pos.func_177956_o() + 0.5D - view.field_72448_b;
            double dz = pos.func_177952_p() + 0.5D - view.field_72449_c;
            if (dx * dx + dy * dy + dz * dz > reach * reach) continue;
            BlockState state = block.getValue();
            RenderType layer = RenderTypeLookup.getRenderLayer(state.func_177230_c());
            if (layer != null) layers.merge(state.func_177230_c().getRegistryName() + " drawn in layer " + layer.getName(), 1, Integer::sum);
            TileEntity tileEntity = state.hasTileEntity() ? world.func_175625_s(pos) : null;
            TileEntityRenderer<TileEntity> renderer = tileEntity == null ? null
                    : TileEntityRendererDispatcher.field_147556_a.getRenderer((TileEntityType<TileEntity>) tileEntity.func_200662_C());
            if (renderer == null) continue;
            Set<String> textures = new LinkedHashSet<>();
            IRenderTypeBuffer.Impl.noted = textures;
            List<String> notes = start();
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(pos.func_177958_n() - view.field_72450_a, pos.func_177956_o() - view.field_72448_b,
                    pos.func_177952_p() - view.field_72449_c);
            try {
                renderer.func_225616_a_(tileEntity, partialTicks, matrixStack, buffers, 15728880, OverlayTexture.field_229196_a_);
            } finally {
                matrixStack.func_227865_b_();
                IRenderTypeBuffer.Impl.noted = null;
            }
            drawn.add("block entity " + tileEntity.func_200662_C().getRegistryName() + " at " + pos.func_229422_x_() + " drawn by "
                    + renderer.getClass().getSimpleName() + (textures.isEmpty() ? "" : " with " + describe(textures)));
            drawn.addAll(notes);
            stop();
        }
        for (Map.Entry<String, Integer> layer : layers.entrySet()) {
            drawn.add("block " + layer.getKey() + " (" + layer.getValue() + " in view)");
        }
    }

    /** The base mod's ability bar as the player's client draws it: each equipped ability with its icon. */
    public static void abilityBar(ClientPlayerEntity player, List<String> drawn) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return;
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < IAbilityData.MAX_EQUIPPED_ABILITIES; slot++) {
            IAbility ability = data.getEquippedAbility(slot);
            if (ability != null) slots.add(slot + " " + ability.getCore().getName() + " icon " + ability.getCore().getIcon());
        }
        if (!slots.isEmpty()) drawn.add("ability bar " + String.join(", ", slots));
    }

    /** Takes the rest of each part of the model not seen before (a model about to be posed for the first time). */
    public static void rest(Object model) {
        if (model == null) return;
        for (Field field : parts(model.getClass()).values()) {
            ModelRenderer part = part(field, model);
            if (part != null && !REST.containsKey(part)) REST.put(part, pose(part));
        }
    }

    /** Takes down the model's parts that are not at rest, e.g. "model PlayerModel: left_arm hidden, body moved 0.0 -10.0 0.0". */
    public static void pose(Object model) {
        if (lines == null || model == null) return;
        List<String> changes = new ArrayList<>();
        Set<ModelRenderer> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Map.Entry<String, Field> entry : parts(model.getClass()).entrySet()) {
            ModelRenderer part = part(entry.getValue(), model);
            float[] rest = part == null || !seen.add(part) ? null : REST.get(part);
            if (rest == null) continue;
            float[] now = pose(part);
            if (now[6] != rest[6]) changes.add(entry.getKey() + (now[6] == 0.0F ? " hidden" : " shown"));
            if (differs(now, rest, 3, 1.0E-3F)) {
                changes.add(entry.getKey() + " turned " + tenth(Math.toDegrees(now[3])) + " " + tenth(Math.toDegrees(now[4])) + " "
                        + tenth(Math.toDegrees(now[5])));
            }
            if (differs(now, rest, 0, 1.0E-3F)) {
                changes.add(entry.getKey() + " moved " + tenth(now[0] - rest[0]) + " " + tenth(now[1] - rest[1]) + " " + tenth(now[2] - rest[2]));
            }
        }
        if (!changes.isEmpty()) lines.add("  model " + model.getClass().getSimpleName() + ": " + String.join(", ", changes));
    }

    /** Where the pose stands before the renderer turns the body: its place and how many turns it holds. */
    public static double[] mark(MatrixStack matrixStack) {
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        return new double[] {entry.translateX, entry.translateY, entry.translateZ, entry.rotations};
    }

    /**
     * After the renderer turned the body (one turn, to its yaw): takes down any shift of the whole body and any turn
     * beyond that one (a lean).
     */
    public static void turned(double[] mark, MatrixStack matrixStack) {
        if (lines == null) return;
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        double dx = entry.translateX - mark[0];
        double dy = entry.translateY - mark[1];
        double dz = entry.translateZ - mark[2];
        int leans = entry.rotations - (int) mark[3] - 1;
        if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) > 1.0E-4D || leans != 0) {
            lines.add(String.format(java.util.Locale.ROOT, "  body shifted %.2f %.2f %.2f", dx, dy, dz)
                    + (leans == 0 ? "" : ", " + leans + " more turn" + (leans == 1 ? "" : "s")));
        }
    }

    /** The vertex builder handed out for a texture while tints are taken down: it keeps the colour of what is drawn into it. */
    public static IVertexBuilder builder(String texture, IVertexBuilder builder) {
        if (draws != null) draws.merge(texture, 1, Integer::sum);
        return tints == null ? builder : new Noting(texture);
    }

    /** A part or quad drawn into the builder in that colour. */
    public static void tint(IVertexBuilder builder, float red, float green, float blue, float alpha) {
        if (tints == null || !(builder instanceof Noting) || red == 1.0F && green == 1.0F && blue == 1.0F && alpha == 1.0F) return;
        tints.computeIfAbsent(((Noting) builder).texture, key -> new LinkedHashSet<>()).add(
                String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", red, green, blue) + (alpha == 1.0F ? "" : String.format(java.util.Locale.ROOT, " %.2f", alpha)));
    }

    /** The textures drawn, each with how many times where more than once (" x2") and the colours it was drawn in where not white. */
    public static String describe(Set<String> textures) {
        List<String> drawn = new ArrayList<>();
        for (String texture : textures) {
            Set<String> colours = tints == null ? null : tints.get(texture);
            int times = draws == null ? 1 : draws.getOrDefault(texture, 1);
            String shown = times > 1 ? texture + " x" + times : texture;
            drawn.add(colours == null ? shown : shown + " tinted " + String.join(" / ", colours));
        }
        return String.join(", ", drawn);
    }

    /** The number to a tenth, never "-0.0". */
    private static String tenth(double value) {
        double rounded = Math.round(value * 10.0D) / 10.0D;
        return String.valueOf(rounded == 0.0D ? 0.0D : rounded);
    }

    private static boolean differs(float[] now, float[] rest, int from, float by) {
        for (int i = from; i < from + 3; i++) {
            if (Math.abs(now[i] - rest[i]) > by) return true;
        }
        return false;
    }

    private static float[] pose(ModelRenderer part) {
        return new float[] {part.field_78800_c, part.field_78797_d, part.field_78798_e, part.field_78795_f, part.field_78796_g,
                part.field_78808_h, part.field_78806_j ? 1.0F : 0.0F};
    }

    private static ModelRenderer part(Field field, Object model) {
        try {
            return (ModelRenderer) field.get(model);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static synchronized Map<String, Field> parts(Class<?> type) {
        return PARTS.computeIfAbsent(type, key -> {
            Map<String, Field> parts = new LinkedHashMap<>();
            List<Class<?>> classes = new ArrayList<>();
            for (Class<?> c = key; c != null && c != Object.class; c = c.getSuperclass()) classes.add(0, c);
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == ModelRenderer.class && !Modifier.isStatic(field.getModifiers())) {
                        try {
                            field.setAccessible(true);
                        } catch (RuntimeException e) {
                            continue;
                        }
                        parts.put(NAMES.getOrDefault(field.getName(), field.getName()), field);
                    }
                }
            }
            return parts;
        });
    }

    /** A vertex builder that draws nothing and keeps the colours of the quads and vertices put into it. */
    private static final class Noting implements IVertexBuilder {
        private final String texture;

        Noting(String texture) {
            this.texture = texture;
        }

        @Override
        public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
            tint(this, red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
            return this;
        }

        @Override
        public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
            tint(this, red, green, blue, alpha);
            return this;
        }

        @Override
        public void addVertexData(MatrixStack.Entry entry, BakedQuad quad, float red, float green, float blue,
                int packedLight, int packedOverlay, boolean readExistingColor) {
            tint(this, red, green, blue, 1.0F);
        }

        @Override
        public void addVertexData(MatrixStack.Entry entry, BakedQuad quad, float red, float green, float blue, float alpha,
                int packedLight, int packedOverlay, boolean readExistingColor) {
            tint(this, red, green, blue, alpha);
        }
    }
}
