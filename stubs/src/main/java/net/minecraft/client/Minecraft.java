// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.function.Function;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.FirstPersonRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.resources.ClasspathResourceManager;
import net.minecraft.resources.IResourceManager;
import net.minecraftforge.client.FrameNotes;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/**
 * The client, living in the same JVM as the server: one instance with its client player and world,
 * the open screen, options and key bindings, and renderers that draw nothing. Tasks handed to
 * {@link #execute} from other threads run on the next client tick.
 */
public class Minecraft implements Executor {
    private static Minecraft instance;

    public ClientPlayerEntity field_71439_g;
    public ClientWorld field_71441_e;
    public Screen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameSettings field_71474_y = new GameSettings();
    public final GameRenderer field_71460_t = new GameRenderer();
    private final MainWindow window = new MainWindow(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundManager = new SoundHandler();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemColors itemColors = new ItemColors();
    private final SkinManager skinManager = new SkinManager();
    private final FirstPersonRenderer itemInHandRenderer = new FirstPersonRenderer();
    private final EntityRendererManager entityRenderDispatcher;
    private final RenderTypeBuffers renderBuffers = new RenderTypeBuffers();
    private final Framebuffer mainRenderTarget = new Framebuffer(854, 480, true, false);
    private final ClientPlayNetHandler connection = new ClientPlayNetHandler();
    private final IResourceManager resourceManager = new ClasspathResourceManager();
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    /** Offline: no session server is asked, a profile comes back as it was given. */
    private final MinecraftSessionService sessionService = (profile, requireSecure) -> profile;
    private Thread gameThread = Thread.currentThread();
    private Entity cameraEntity;
    /** The clients waiting while another is at the keyboard, by their player's UUID; and the one at the keyboard. */
    private final Map<UUID, ClientState> clients = new java.util.LinkedHashMap<>();
    private UUID currentClient;
    private boolean paused;
    private float frameTime;
    private List<String> lastFrame = new ArrayList<>();
    private net.minecraft.client.gui.overlay.BossOverlayGui bossOverlay = new net.minecraft.client.gui.overlay.BossOverlayGui();

    public Minecraft() {
        this.entityRenderDispatcher = new EntityRendererManager(this.textureManager, this.field_71466_p);
        instance = this;
        com.mojang.blaze3d.systems.RenderSystem.initRenderThread();
    }

    /** getInstance: the client, made on first use */
    public static Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Sets the thread the client runs on (the thread that ticks it). */
    public void setGameThread(Thread thread) {
        this.gameThread = thread;
    }

    /**
     * Takes in what the mods registered during client setup, as the game does once loading ends: the
     * key bindings join the options, each entity type gets its renderer and each tile-entity type its
     * renderer (once: a type that has one keeps it), and the item colour event fires on the mod bus given.
     * The loader calls it with each mod's bus after the client setup event.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadClientRegistries(IEventBus modBus) {
        for (KeyBinding binding : ClientRegistry.getKeyBindings()) {
            if (!java.util.Arrays.asList(this.field_71474_y.field_74324_K).contains(binding)) {
                this.field_71474_y.addKeyBinding(binding);
            }
        }
        for (Map.Entry<EntityType<?>, IRenderFactory<?>> entry : RenderingRegistry.getEntityRenderers().entrySet()) {
            if (this.entityRenderDispatcher.field_78729_o.containsKey(entry.getKey())) {
                continue;
            }
            this.entityRenderDispatcher.field_78729_o.put(entry.getKey(),
                    entry.getValue().createRenderFor(this.entityRenderDispatcher));
        }
        for (Map.Entry<TileEntityType<?>, Function<? super TileEntityRendererDispatcher, ?>> entry
                : ClientRegistry.getTileEntityRenderers().entrySet()) {
            if (TileEntityRendererDispatcher.field_147556_a.getRenderer((TileEntityType) entry.getKey()) != null) {
                continue;
            }
            TileEntityRenderer renderer = (TileEntityRenderer) entry.getValue()
                    .apply(TileEntityRendererDispatcher.field_147556_a);
            TileEntityRendererDispatcher.field_147556_a.setSpecialRendererInternal((TileEntityType) entry.getKey(),
                    renderer);
        }
        if (modBus != null) {
            modBus.post(new ColorHandlerEvent.Item(this.itemColors));
        }
    }

    /**
     * The client enters a world with its player: the world it was in unloads (the world unload event), the new one
     * loads (the world load event) and the player is added to it. The player's server side joins separately.
     */
    public void setClientWorld(ClientWorld world, ClientPlayerEntity player) {
        this.leaveWorld();
        this.field_71441_e = world;
        this.field_71439_g = player;
        this.cameraEntity = player;
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        player.field_70170_p = world;
        world.func_217376_c(player);
    }

    /**
     * The player's client comes to the keyboard: the one at the keyboard keeps its world, player, screen, camera and
     * the mods' client-side state ({@link ClientStatics}) while it waits. A player without a client gets one, its
     * player entering a new client world of the dimension.
     */
    public void switchClient(GameProfile profile, RegistryKey<World> dimension) {
        if (profile.getId().equals(this.currentClient) && this.field_71439_g != null) {
            return;
        }
        if (this.currentClient != null && this.field_71439_g != null) {
            this.clients.put(this.currentClient, new ClientState(this));
        }
        this.currentClient = profile.getId();
        ClientState state = this.clients.remove(profile.getId());
        ClientStatics.restore(state == null ? null : state.statics);
        this.field_71441_e = null;
        this.field_71439_g = null;
        this.field_71462_r = null;
        if (state == null) {
            ClientWorld world = new ClientWorld(dimension);
            this.setClientWorld(world, new ClientPlayerEntity(this, world, this.connection, profile));
            this.field_71474_y.func_243229_a(PointOfView.FIRST_PERSON);
            this.bossOverlay = new net.minecraft.client.gui.overlay.BossOverlayGui();
        } else {
            this.field_71441_e = state.world;
            this.field_71439_g = state.player;
            this.field_71462_r = state.screen;
            this.cameraEntity = state.camera;
            this.field_71474_y.func_243229_a(state.view);
            this.bossOverlay = state.bossOverlay;
        }
    }

    /** The player's client is gone (the player left): it stops tracking its world's entities, and its world unloads. */
    public void removeClient(ServerPlayerEntity player) {
        UUID id = player.func_110124_au();
        if (id.equals(this.currentClient)) {
            if (this.field_71441_e != null) {
                this.field_71441_e.forget(player);
            }
            this.field_71462_r = null;
            this.leaveWorld();
            this.currentClient = null;
        } else {
            ClientState state = this.clients.remove(id);
            if (state != null) {
                state.world.forget(player);
                MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(state.world));
            }
        }
    }

    /**
     * The client takes in what the server sends of its player's world: a world of another dimension replaces the
     * client's (the respawn packet; the old one's entities are no longer tracked), then the entities and the time of that world, with their states or only those
     * that came and went (see {@link ClientWorld#track}).
     */
    public void receiveWorld(ServerPlayerEntity player, boolean states) {
        if (this.field_71439_g == null) {
            return;
        }
        if (this.field_71441_e.func_234923_W_() != player.field_70170_p.func_234923_W_()) {
            this.field_71441_e.forget(player);
            this.setClientWorld(new ClientWorld(player.field_70170_p.func_234923_W_()), this.field_71439_g);
        }
        this.field_71441_e.track(player, this.field_71439_g, states);
    }

    /**
     * The join-game packet: the client's player takes the entity id of its player on the server, and the client's
     * logged-in event fires.
     */
    public void handleJoinGame(int playerEntityId) {
        if (this.field_71441_e != null && this.field_71439_g != null) {
            this.field_71441_e.setPlayerEntityId(this.field_71439_g, playerEntityId);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggedInEvent(this.field_71439_g));
        }
    }

    /** The respawn packet: the client's player takes the entity id of its player's new entity on the server. */
    public void handleRespawn(int playerEntityId) {
        if (this.field_71441_e != null && this.field_71439_g != null) {
            this.field_71441_e.setPlayerEntityId(this.field_71439_g, playerEntityId);
        }
    }

    /** The client leaves its world: the world unload event, then no world and no player. */
    public void leaveWorld() {
        ClientWorld world = this.field_71441_e;
        if (world != null) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        }
        this.field_71441_e = null;
        this.field_71439_g = null;
        this.cameraEntity = null;
    }

    /** setScreen: the old screen is removed, the new one initialised with the window's scaled size */
    public void func_147108_a(Screen screen) {
        if (this.field_71462_r != null) {
            this.field_71462_r.func_231164_f_();
        }
        this.field_71462_r = screen;
        if (screen != null) {
            screen.func_231158_b_(this, this.window.func_198107_o(), this.window.func_198087_p());
        }
    }

    /** One pass of the game loop: a client tick, then one frame. */
    public void runGameLoop() {
        this.runTick();
        this.renderFrame(1.0F);
    }

    /**
     * One client tick: ClientTickEvent START, queued tasks, the field of view, the movement input read from the keys
     * held (with Forge's input update event), the open screen or else the key bindings' clicks, the client world's
     * entities, sounds, ClientTickEvent END.
     */
    public void runTick() {
        this.runTick(true);
    }

    /**
     * One client tick of the client at the keyboard, or of a waiting one (another player's client is at the keyboard):
     * nobody holds keys for that one, so its movement input is empty.
     */
    public void runTick(boolean atKeyboard) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        this.runAllTasks();
        if (this.field_71439_g != null) {
            this.field_71460_t.func_78464_a();
            if (atKeyboard) {
                this.field_71439_g.field_71158_b.func_225607_a_(this.field_71439_g.func_225608_bj_());
            } else {
                this.field_71439_g.field_71158_b = new net.minecraft.util.MovementInputFromOptions(this.field_71474_y);
            }
            MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(this.field_71439_g, this.field_71439_g.field_71158_b));
        }
        if (this.field_71462_r != null) {
            this.field_71462_r.func_231023_e_();
        } else if (atKeyboard) {
            // handleKeybinds: each press of the perspective key turns the view to the next point of view.
            while (this.field_71474_y.field_151457_aa.func_151468_f()) {
                PointOfView[] views = PointOfView.values();
                this.field_71474_y.func_243229_a(views[(this.field_71474_y.func_243230_g().ordinal() + 1) % views.length]);
            }
        }
        if (this.field_71441_e != null && !this.paused) {
            this.field_71441_e.func_217419_c();
        }
        this.soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One frame, drawing nothing, as the game draws it: the render tick; the camera, field of view and fog events;
     * every entity in view (within the render distance) through its renderer; the blocks in view with their block
     * entities' renderers; the end of the world; the hands in first person (each with Forge's hand event); the
     * overlay; the open screen between its draw events. What it drew is kept for {@link #describeLastFrame}: the
     * camera where the view events turned it or changed its field of view, the field of view and fog, the rain or
     * thunderstorm, the camera's entity where it is not the player, each entity's textures (with the colour each was
     * drawn in where not white) and its model's parts not at rest ({@link FrameNotes}), each block entity drawn and
     * the blocks drawn in a layer of their own, the texts drawn in the world (name tags, labels), the hands (with what
     * their hand events and the held item drew), the base mod's ability bar, the overlay's elements hidden by their
     * event, its texts, textures, fills and blits drawn in a colour, and the boss bars the client holds.
     */
    public void renderFrame(float partialTicks) {
        this.frameTime = partialTicks;
        List<String> drawn = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        if (this.field_71441_e != null && this.field_71439_g != null) {
            Entity camera = this.func_175606_aa();
            ActiveRenderInfo info = this.field_71460_t.func_215316_n();
            info.setUp(camera, camera.func_213303_ch(), camera.field_70177_z, camera.field_70125_A);
            EntityViewRenderEvent.FOVModifier fov = new EntityViewRenderEvent.FOVModifier(this.field_71460_t, info,
                    partialTicks, this.fov());
            MinecraftForge.EVENT_BUS.post(fov);
            EntityViewRenderEvent.CameraSetup setup = new EntityViewRenderEvent.CameraSetup(this.field_71460_t, info,
                    partialTicks, camera.field_70177_z, camera.field_70125_A, 0.0F);
            MinecraftForge.EVENT_BUS.post(setup);
            // The camera takes the angles the camera event leaves (a roll turns the view about its axis).
            info.setUp(camera, camera.func_213303_ch(), setup.getYaw(), setup.getPitch());
            if (setup.getYaw() != camera.field_70177_z || setup.getPitch() != camera.field_70125_A || setup.getRoll() != 0.0F
                    || Math.abs(fov.getFOV() - this.field_71474_y.field_74334_X) >= 0.05D) {
                drawn.add(String.format(java.util.Locale.ROOT, "camera yaw %.2f pitch %.2f roll %.2f fov %.1f",
                        setup.getYaw(), setup.getPitch(), setup.getRoll(), fov.getFOV()));
            }
            EntityViewRenderEvent.FogColors fog = new EntityViewRenderEvent.FogColors(this.field_71460_t, info, partialTicks,
                    0.75F, 0.85F, 1.0F);
            MinecraftForge.EVENT_BUS.post(fog);
            EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(this.field_71460_t, info, partialTicks,
                    0.1F);
            // A cancelled density event has its density used.
            boolean dense = MinecraftForge.EVENT_BUS.post(density);
            drawn.add(String.format(java.util.Locale.ROOT, "view fov %.1f, fog colour %.2f %.2f %.2f", fov.getFOV(), fog.getRed(),
                    fog.getGreen(), fog.getBlue()) + (dense ? String.format(java.util.Locale.ROOT, " density %.2f", density.getDensity()) : "")
                    + (!this.field_71441_e.func_72896_J() ? "" : this.field_71441_e.func_72911_I() ? ", thunderstorm" : ", rain")
                    + (camera == this.field_71439_g ? "" : ", camera on entity " + camera.func_145782_y() + " " + camera.func_145748_c_().getString()));
            MatrixStack worldStack = new MatrixStack();
            IRenderTypeBuffer.Impl buffers = this.renderBuffers.func_228487_b_();
            List<String> worldTexts = new ArrayList<>();
            this.field_71466_p.list(worldTexts);
            Vector3d view = info.func_216785_c();
            double reach = this.field_71474_y.field_151451_c * 16.0D;
            boolean firstPerson = this.field_71474_y.func_243230_g().func_243192_a();
            for (Entity entity : this.field_71441_e.func_217416_b()) {
                if ((entity == camera && firstPerson) || entity.func_70092_e(view.field_72450_a, view.field_72448_b,
                        view.field_72449_c) > reach * reach) {
                    continue;
                }
                Set<String> textures = new LinkedHashSet<>();
                IRenderTypeBuffer.Impl.noted = textures;
                List<String> notes = FrameNotes.start();
                this.entityRenderDispatcher.func_229084_a_(entity, entity.func_226277_ct_() - view.field_72450_a,
                        entity.func_226278_cu_() - view.field_72448_b, entity.func_226281_cx_() - view.field_72449_c,
                        entity.field_70177_z, partialTicks, worldStack, buffers, 15728880);
                IRenderTypeBuffer.Impl.noted = null;
                drawn.add("entity " + entity.func_145782_y() + " " + entity.func_145748_c_().getString()
                        + (textures.isEmpty() ? " not drawn" : " drawn with " + FrameNotes.describe(textures)));
                drawn.addAll(notes);
                FrameNotes.stop();
            }
            FrameNotes.drawBlocks(this.field_71441_e, view, reach, partialTicks, worldStack, buffers, drawn);
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(worldStack, partialTicks, null, 0L));
            this.field_71466_p.list(null);
            for (String text : worldTexts) {
                drawn.add("world " + text);
            }
            if (firstPerson && camera == this.field_71439_g) {
                for (Hand hand : Hand.values()) {
                    ItemStack stack = this.field_71439_g.func_184586_b(hand);
                    MatrixStack handStack = new MatrixStack();
                    Set<String> handTextures = new LinkedHashSet<>();
                    IRenderTypeBuffer.Impl.noted = handTextures;
                    FrameNotes.start();
                    boolean cancelled = MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, handStack, buffers,
                            15728880, partialTicks, camera.field_70125_A, 0.0F, 0.0F, stack));
                    if (cancelled) {
                        IRenderTypeBuffer.Impl.noted = null;
                        FrameNotes.stop();
                        drawn.add("hand " + hand.name().toLowerCase() + " not drawn");
                        continue;
                    }
                    this.itemInHandRenderer.func_228397_a_(this.field_71439_g, stack, hand == Hand.MAIN_HAND
                            ? ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                            : ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND, hand == Hand.OFF_HAND,
                            handStack, buffers, 15728880);
                    IRenderTypeBuffer.Impl.noted = null;
                    drawn.add("hand " + hand.name().toLowerCase() + " drawn" + (stack.func_190926_b() ? ""
                            : " holding " + stack.func_200301_q().getString()
                            + net.minecraft.item.ItemModelsProperties.describe(stack, this.field_71441_e, this.field_71439_g))
                            + (handTextures.isEmpty() ? "" : " with " + FrameNotes.describe(handTextures)));
                    FrameNotes.stop();
                }
            }
            List<String> overlayTexts = new ArrayList<>();
            Set<ResourceLocation> overlayTextures = new LinkedHashSet<>();
            List<int[]> overlayFills = new ArrayList<>();
            List<String> overlayBlits = new ArrayList<>();
            this.field_71466_p.list(overlayTexts);
            this.textureManager.recordBound(overlayTextures);
            net.minecraft.client.gui.AbstractGui.fills = overlayFills;
            net.minecraft.client.gui.AbstractGui.blits = overlayBlits;
            List<String> overlayHidden = new ArrayList<>();
            try {
                this.renderOverlay(partialTicks, overlayHidden);
            } finally {
                this.field_71466_p.list(null);
                this.textureManager.recordBound(null);
                net.minecraft.client.gui.AbstractGui.fills = null;
                net.minecraft.client.gui.AbstractGui.blits = null;
            }
            FrameNotes.abilityBar(this.field_71439_g, drawn);
            for (String element : overlayHidden) {
                drawn.add("overlay " + element + " hidden");
            }
            for (String blit : overlayBlits) {
                drawn.add("overlay blit " + blit);
            }
            for (String text : overlayTexts) {
                drawn.add("overlay " + text);
            }
            for (int[] fill : overlayFills) {
                drawn.add(String.format("overlay fill %d,%d %dx%d colour #%08x", fill[0], fill[1], fill[2] - fill[0],
                        fill[3] - fill[1], fill[4]) + (fill[5] == fill[4] ? "" : String.format(" to #%08x", fill[5])));
            }
            for (ResourceLocation texture : overlayTextures) {
                drawn.add("overlay texture " + texture);
            }
            for (net.minecraft.client.gui.ClientBossInfo bar : this.bossOverlay.getBars()) {
                drawn.add(String.format(java.util.Locale.ROOT, "boss bar \"%s\" fill %.2f colour %s", bar.func_186744_e().getString(),
                        bar.func_186738_f(), bar.func_186736_g().name().toLowerCase(java.util.Locale.ROOT)));
            }
        }
        if (this.field_71462_r != null) {
            Screen screen = this.field_71462_r;
            MatrixStack screenStack = new MatrixStack();
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen, screenStack, 0, 0,
                    partialTicks))) {
                screen.func_230430_a_(screenStack, 0, 0, partialTicks);
            }
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, screenStack, 0, 0,
                    partialTicks));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
        this.lastFrame = drawn;
    }

    /**
     * The overlay (Forge's in-game GUI): the overlay events for the whole and for each element, unless cancelled; the
     * elements whose event was cancelled are added to the hidden ones.
     */
    private void renderOverlay(float partialTicks, List<String> hidden) {
        MatrixStack overlayStack = new MatrixStack();
        RenderGameOverlayEvent overlay = new RenderGameOverlayEvent(overlayStack, partialTicks, this.window);
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(overlayStack, overlay,
                RenderGameOverlayEvent.ElementType.ALL))) {
            for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
                if (type == RenderGameOverlayEvent.ElementType.ALL) continue;
                if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(overlayStack, overlay, type))) {
                    hidden.add(type.name().toLowerCase(java.util.Locale.ROOT));
                } else {
                    MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlayStack, overlay, type));
                }
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlayStack, overlay,
                    RenderGameOverlayEvent.ElementType.ALL));
        }
    }

    /** The field of view a frame starts from: the options' angle times the field-of-view modifier. */
    private double fov() {
        return this.field_71474_y.field_74334_X * this.field_71460_t.getFovModifier();
    }

    /** What the last frame drew (see {@link #renderFrame}), one line each; none before the first frame. */
    public List<String> describeLastFrame() {
        return this.lastFrame;
    }

    /** Runs the tasks queued from other threads. */
    public void runAllTasks() {
        Runnable task;
        while (true) {
            synchronized (this.pendingTasks) {
                task = this.pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** execute: runs at once on the client thread, otherwise on the next tick */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == this.gameThread) {
            task.run();
        } else {
            synchronized (this.pendingTasks) {
                this.pendingTasks.add(task);
            }
        }
    }

    /** isSameThread: whether the caller is on the client's thread, which ticks it and draws its frames (the render thread). */
    public boolean func_213162_bc() {
        return Thread.currentThread() == this.gameThread;
    }

    /** getWindow */
    public MainWindow func_228018_at_() {
        return this.window;
    }

    /** getResourceManager */
    public IResourceManager func_195551_G() {
        return this.resourceManager;
    }

    /** getLanguageManager */
    public LanguageManager func_135016_M() {
        return this.languageManager;
    }

    /** getMinecraftSessionService */
    public MinecraftSessionService func_152347_ac() {
        return this.sessionService;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    /** getSoundManager */
    public SoundHandler func_147118_V() {
        return this.soundManager;
    }

    /** The boss bars this client holds (the in-game GUI's boss overlay). */
    public net.minecraft.client.gui.overlay.BossOverlayGui getBossOverlay() {
        return this.bossOverlay;
    }

    /** getConnection */
    public ClientPlayNetHandler func_147114_u() {
        return this.field_71439_g == null ? null : this.connection;
    }

    /** The player list, whether or not a player is in a world. */
    public ClientPlayNetHandler getPlayerList() {
        return this.connection;
    }

    /** getEntityRenderDispatcher */
    public EntityRendererManager func_175598_ae() {
        return this.entityRenderDispatcher;
    }

    /** getItemRenderer */
    public ItemRenderer func_175599_af() {
        return this.itemRenderer;
    }

    /** getSkinManager */
    public SkinManager func_152342_ad() {
        return this.skinManager;
    }

    /** getItemColors */
    public ItemColors func_184125_al() {
        return this.itemColors;
    }

    /** getItemInHandRenderer */
    public FirstPersonRenderer func_175597_ag() {
        return this.itemInHandRenderer;
    }

    /** renderBuffers */
    public RenderTypeBuffers func_228019_au_() {
        return this.renderBuffers;
    }

    /** getMainRenderTarget */
    public Framebuffer func_147110_a() {
        return this.mainRenderTarget;
    }

    /** isPaused */
    public boolean func_147113_T() {
        return this.paused;
    }

    /** Pauses or resumes the game (a pausing screen in single player pauses it). */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** getFrameTime (partial ticks) */
    public float func_184121_ak() {
        return this.frameTime;
    }

    /** getCameraEntity: the camera entity, or the player */
    public Entity func_175606_aa() {
        return this.cameraEntity != null ? this.cameraEntity : this.field_71439_g;
    }

    /** setCameraEntity */
    public void func_175607_a(Entity entity) {
        this.cameraEntity = entity;
    }

    /** What a waiting client keeps: its world, player, open screen, camera, point of view and the mods' client-side state. */
    private static final class ClientState {
        final ClientWorld world;
        final ClientPlayerEntity player;
        final Screen screen;
        final Entity camera;
        final PointOfView view;
        final net.minecraft.client.gui.overlay.BossOverlayGui bossOverlay;
        final Map<java.lang.reflect.Field, Object> statics;

        ClientState(Minecraft minecraft) {
            this.world = minecraft.field_71441_e;
            this.player = minecraft.field_71439_g;
            this.screen = minecraft.field_71462_r;
            this.camera = minecraft.cameraEntity;
            this.view = minecraft.field_71474_y.func_243230_g();
            this.bossOverlay = minecraft.bossOverlay;
            this.statics = ClientStatics.save();
        }
    }
}
