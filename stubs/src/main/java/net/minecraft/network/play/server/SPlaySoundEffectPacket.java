// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SPlaySoundEffectPacket.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SPlaySoundEffectPacket implements IPacket<INetHandler> {
    private SoundEvent sound;
    private SoundCategory category;
    private int posX;
    private int posY;
    private int posZ;
    private float soundVolume;
    private float soundPitch;

    public SPlaySoundEffectPacket() {
    }

    public SPlaySoundEffectPacket(SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch) {
        this.sound = sound;
        this.category = category;
        this.posX = (int) (x * 8.0D);
        this.posY = (int) (y * 8.0D);
        this.posZ = (int) (z * 8.0D);
        this.soundVolume = volume;
        this.soundPitch = pitch;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        // This stub reads the sound's name and builds a new SoundEvent from it, unlike the real
        // packet, which sends the sound's numeric registry id and looks it up.
        this.sound = new SoundEvent(buffer.func_192575_l());
        this.category = buffer.func_179257_a(SoundCategory.class);
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();
        this.posZ = buffer.readInt();
        this.soundVolume = buffer.readFloat();
        this.soundPitch = buffer.readFloat();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_192572_a(sound.func_187503_a());
        buffer.func_179249_a(category);
        buffer.writeInt(posX);
        buffer.writeInt(posY);
        buffer.writeInt(posZ);
        buffer.writeFloat(soundVolume);
        buffer.writeFloat(soundPitch);
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public SoundEvent func_186978_a() {
        return sound;
    }

    public SoundCategory func_186977_b() {
        return category;
    }

    public double func_149207_d() {
        return posX / 8.0F;
    }

    public double func_149211_e() {
        return posY / 8.0F;
    }

    public double func_149210_f() {
        return posZ / 8.0F;
    }

    public float func_149208_g() {
        return soundVolume;
    }

    public float func_149209_h() {
        return soundPitch;
    }
}
