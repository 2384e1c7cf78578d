// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.WantedPosterData.
package xyz.pixelatedw.mineminenomi.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/** What a wanted poster shows: whose it is, the bounty, the date and the background. */
public class WantedPosterData {
    @Nullable
    private UUID ownerId;
    private String ownerName = "";
    private long bounty;
    private String date = "";
    private String background = "";
    private boolean isExpired;
    @Nullable
    private GameProfile ownerProfile;
    @Nullable
    private ResourceLocation ownerTexture;

    public WantedPosterData() {
    }

    public WantedPosterData(PlayerEntity player, long bounty) {
        this.ownerId = player.func_110124_au();
        this.ownerName = player.func_200200_C_().getString();
        this.bounty = bounty;
        this.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static WantedPosterData from(CompoundNBT nbt) {
        WantedPosterData data = new WantedPosterData();
        if (nbt.func_186855_b("UUID")) {
            data.ownerId = nbt.func_186857_a("UUID");
        }
        data.ownerName = nbt.func_74779_i("Name");
        data.bounty = nbt.func_74763_f("Bounty");
        data.date = nbt.func_74779_i("Date");
        data.background = nbt.func_74779_i("Background");
        data.isExpired = nbt.func_74767_n("IsExpired");
        return data;
    }

    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        if (this.ownerId != null) {
            nbt.func_186854_a("UUID", this.ownerId);
        }
        nbt.func_74778_a("Name", this.ownerName);
        nbt.func_74772_a("Bounty", this.bounty);
        nbt.func_74778_a("Date", this.date);
        nbt.func_74778_a("Background", this.background);
        nbt.func_74757_a("IsExpired", this.isExpired);
        return nbt;
    }

    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public long getBounty() {
        return this.bounty;
    }

    public String getBountyString() {
        return String.format("%,d", this.bounty);
    }

    public String getDate() {
        return this.date;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Optional<GameProfile> getOwnerProfile() {
        return Optional.ofNullable(this.ownerProfile);
    }

    public void setOwnerProfile(@Nullable GameProfile ownerProfile) {
        this.ownerProfile = ownerProfile;
    }

    public Optional<ResourceLocation> getOwnerTexture() {
        return Optional.ofNullable(this.ownerTexture);
    }

    public void setOwnerTexture(@Nullable ResourceLocation ownerTexture) {
        this.ownerTexture = ownerTexture;
    }

    /** Marks the poster expired once its bounty is no longer the one the world has issued for its owner. */
    public void checkIfExpired() {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData != null && this.ownerId != null && worldData.getBounty(this.ownerId) != this.bounty) {
            this.isExpired = true;
        }
    }

    public boolean isExpired() {
        return this.isExpired;
    }
}
