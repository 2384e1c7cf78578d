// Stand-in for the voice chat mod: its mod class, which loads the other mods' voice chat plugins, keeps a voice
// connection for each player on the server, and hands a player's microphone packets to the plugins.
package de.maxhenkel.voicechat;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Type;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.ModFileScanData;

/** The plugins are the classes of the loaded mods annotated {@code @ForgeVoicechatPlugin}; each server has its own API. */
@Mod(Voicechat.MODID)
public class Voicechat {
    public static final String MODID = "voicechat";
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Type PLUGIN = Type.getType(ForgeVoicechatPlugin.class);
    /** One 20 ms frame of audio, as the client's encoder sends it. */
    private static final int FRAME_BYTES = 960;

    private static final EventRegistration EVENTS = new EventRegistration();
    private static VoicechatServerApi api = new VoicechatServerApi();

    public Voicechat() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(Voicechat::onCommonSetup);
        MinecraftForge.EVENT_BUS.addListener(Voicechat::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(Voicechat::onLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(Voicechat::onLoggedOut);
    }

    public static void onCommonSetup(FMLCommonSetupEvent event) {
        for (ModFileScanData data : ModList.get().getAllScanData()) {
            for (ModFileScanData.AnnotationData annotation : data.getAnnotations()) {
                if (!PLUGIN.equals(annotation.getAnnotationType())) {
                    continue;
                }
                try {
                    VoicechatPlugin plugin = (VoicechatPlugin) Class.forName(annotation.getClassType().getClassName(), true, Voicechat.class.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                    plugin.registerEvents(EVENTS);
                    LOGGER.info("Loaded voice chat plugin {}", plugin.getPluginId());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    LOGGER.error("Failed to load voice chat plugin {}", annotation.getClassType().getClassName(), e);
                }
            }
        }
    }

    public static void onServerStarting(FMLServerStartingEvent event) {
        api = new VoicechatServerApi();
    }

    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        api.connect(event.getPlayer().func_110124_au());
    }

    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        api.disconnect(event.getPlayer().func_110124_au());
    }

    /** The player's microphone sends one frame of audio; answers the sound packets the plugins sent for it. */
    public static List<StaticSoundPacket> speak(ServerPlayerEntity player) {
        List<StaticSoundPacket> sent = api.getSentPackets();
        int before = sent.size();
        EVENTS.fire(new MicrophonePacketEvent(api, api.getConnectionOf(player.func_110124_au()), new MicrophonePacket(new byte[FRAME_BYTES], false)));
        return new ArrayList<>(sent.subList(before, sent.size()));
    }
}
