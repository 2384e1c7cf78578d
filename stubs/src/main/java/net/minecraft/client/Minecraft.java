// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.function.Function;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.renderer.FirstPersonRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.resources.ClasspathResourceManager;
import net.minecraft.resources.IResourceManager;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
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
    private boolean paused;
    private float frameTime;

    public Minecraft() {
        this.entityRenderDispatcher = new EntityRendererManager(this.textureManager, this.field_71466_p);
        instance = this;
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
        world.func_217376_c(player);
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

    /** One client tick: ClientTickEvent START, queued tasks, the open screen, sounds, ClientTickEvent END. */
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        this.runAllTasks();
        if (this.field_71439_g != null) {
            MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(this.field_71439_g, this.field_71439_g.field_71158_b));
        }
        if (this.field_71462_r != null) {
            this.field_71462_r.func_231023_e_();
        }
        this.soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One frame, drawing nothing: the render tick, the camera and view events, every entity of the client
     * world through its renderer, the end of the world, the overlay, and the open screen between its
     * draw events.
     */
    public void renderFrame(float partialTicks) {
        this.frameTime = partialTicks;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        if (this.field_71441_e != null && this.field_71439_g != null) {
            Entity camera = this.func_175606_aa();
            this.field_71460_t.func_215316_n().setUp(camera, camera.func_213303_ch(), camera.field_70177_z,
                    camera.field_70125_A);
            MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.CameraSetup(this.field_71460_t,
                    this.field_71460_t.func_215316_n(), partialTicks, camera.field_70177_z, camera.field_70125_A,
                    0.0F));
            MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.FOVModifier(this.field_71460_t,
                    this.field_71460_t.func_215316_n(), partialTicks, this.field_71474_y.field_74334_X));
            MatrixStack worldStack = new MatrixStack();
            IRenderTypeBuffer.Impl buffers = this.renderBuffers.func_228487_b_();
            Vector3d view = this.field_71460_t.func_215316_n().func_216785_c();
            for (Entity entity : this.field_71441_e.func_217416_b()) {
                if (entity != this.field_71439_g || !this.field_71474_y.func_243230_g().func_243192_a()) {
                    this.entityRenderDispatcher.func_229084_a_(entity, entity.func_226277_ct_() - view.field_72450_a,
                            entity.func_226278_cu_() - view.field_72448_b, entity.func_226281_cx_() - view.field_72449_c,
                            entity.field_70177_z, partialTicks, worldStack, buffers, 15728880);
                }
            }
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(worldStack, partialTicks, null, 0L));
            MatrixStack overlayStack = new MatrixStack();
            RenderGameOverlayEvent overlay = new RenderGameOverlayEvent(overlayStack, partialTicks, this.window);
            if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(overlayStack, overlay,
                    RenderGameOverlayEvent.ElementType.ALL))) {
                for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
                    if (type != RenderGameOverlayEvent.ElementType.ALL && !MinecraftForge.EVENT_BUS.post(
                            new RenderGameOverlayEvent.Pre(overlayStack, overlay, type))) {
                        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlayStack, overlay, type));
                    }
                }
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlayStack, overlay,
                        RenderGameOverlayEvent.ElementType.ALL));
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

    /**
     * isSameThread, as GL readers ask it: the headless client has no render thread holding a GL context (it ticks on
     * the console's thread), so no caller is on it and none reaches GL.
     */
    public boolean func_213162_bc() {
        return false;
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
}
