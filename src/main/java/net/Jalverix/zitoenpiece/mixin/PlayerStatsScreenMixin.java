/*
 * Adds faction details and extra buttons to the player stats screen. The redirect replaces every
 * WyHelper.drawStringWithBorder call in the render method: the faction line gains pirate status,
 * World Government rank and revolutionary rank segments, and every other string is drawn
 * unchanged. The init injection adds a biography head button, then inserts a Navy, World Gov or
 * Cause plank for each faction the client player belongs to; each button sends a request packet to
 * the server. Every plank insertion reads and shifts the screen's current widget list, so the
 * order of insertions sets the final layout.
 */
package net.Jalverix.zitoenpiece.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.screen.PlayerHeadButton;
import net.Jalverix.zitoenpiece.data.piratestatus.PirateStatusHelper;
import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.biography.CRequestBiographyPacket;
import net.Jalverix.zitoenpiece.network.navy.CRequestNavyScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.CRequestRevoScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.Jalverix.zitoenpiece.network.wg.CRequestWGScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Injects status and rank text into the faction line of the player stats screen and adds
 * custom Biography / Navy / World Gov / Cause buttons.
 *
 * Uses a {@link WyHelper#drawStringWithBorder} redirect rather than a fake Button so the
 * text is non-clickable.
 */
@Mixin(value = PlayerStatsScreen.class, remap = false)
public abstract class PlayerStatsScreenMixin extends Screen {

    /**
     * Required only because the mixin extends Screen; Mixin merges this class into
     * PlayerStatsScreen and never builds it directly.
     */
    protected PlayerStatsScreenMixin() {
        super(StringTextComponent.field_240750_d_);
    }

    /**
     * Redirect the {@code WyHelper.drawStringWithBorder} calls in render. When the text
     * starts with the Faction label, we append " - <status>" segments to it.
     */
    @Redirect(
            method = "func_230430_a_",
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/wypi/WyHelper;drawStringWithBorder(" +
                            "Lnet/minecraft/client/gui/FontRenderer;" +
                            "Lcom/mojang/blaze3d/matrix/MatrixStack;" +
                            "Ljava/lang/String;III)V"
            )
    )
    private void zitoenpiece$maybeAddPirateStatus(
            FontRenderer font, MatrixStack matrix,
            String text, int x, int y, int color) {

        // Only act on the Faction line.
        String factionPrefix = TextFormatting.BOLD + ModI18n.FACTION_NAME.getString() + ": ";
        // The prefix is the bold code, the localized faction label and ": ", so only the faction
        // line matches; every other string goes straight to the draw call below.
        if (text != null && text.startsWith(factionPrefix)) {
            // The client player is read on every frame, so the segments follow capability changes
            // without reopening the screen.
            ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
            if (player != null) {
                // 1. Pirate Status (Bounty/Rank)
                String displayStatus = PirateStatusHelper.getDisplayStatus(player);
                if (!displayStatus.isEmpty()) {
                    text = text + " - " + displayStatus;
                }

                // 2. World Government Rank
                IDevotionData devotion = DevotionCapability.get(player);
                // The rank is checked for null so that a member with no rank yet adds no segment.
                if (devotion != null && devotion.isInWG() && devotion.getRank() != null) {
                    text = text + " - " + devotion.getRank().getDisplayName();
                }

                // 3. Revolutionary Rank (with replacement logic)
                IConvictionData conviction = ConvictionCapability.get(player);
                // The conviction data only has to exist; the rank shown comes from the client-side
                // RevoClientData.rankOrdinal, not from the capability.
                IEntityStats playerStats = EntityStatsCapability.get(player);
                if (conviction != null && playerStats != null && playerStats.isRevolutionary()) {
                    String rankName = RevoRank.byOrdinal(RevoClientData.rankOrdinal).getDisplayName();
                    
                    // Replace the last appended segment, if any, with the revolutionary rank.
                    int lastSeparator = text.lastIndexOf(" - ");
                    // Only the last segment is dropped. Example: prefix + "Revolutionary - Bounty"
                    // loses " - Bounty" and becomes prefix + "Revolutionary - <rank>"; with no
                    // segment, lastIndexOf gives -1 and nothing is cut.
                    if (lastSeparator > factionPrefix.length()) {
                        text = text.substring(0, lastSeparator);
                    }
                    text = text + " - " + rankName;
                }
            }
        }

        // The redirect replaces the original call, so it must always draw, whether or not the text
        // was changed.
        WyHelper.drawStringWithBorder(font, matrix, text, x, y, color);
    }

    // ------------------------------------------------------------------ //
    // Custom buttons
    // ------------------------------------------------------------------ //

    @Inject(method = "init", at = @At(value = "TAIL"), remap = true)
    private void zitoenpiece$addCustomButtons(CallbackInfo ci) {
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        // Without a client player, no buttons are added at all, not even the head button.
        if (player == null) return;

        // 1. Biography head button — top-right corner of the screen.
        int headSize = 24;
        // Square 24-pixel head button whose x is field_230708_k_ - 24 - 10 and whose y is 10;
        // clicking it sends a biography request.
        this.func_230480_a_(new PlayerHeadButton(
                this.field_230708_k_ - headSize - 10,
                10,
                headSize,
                player.func_110124_au(),
                btn -> ModNetwork.sendToServer(new CRequestBiographyPacket())
        ));

        // 2. Navy Plank
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isMarine()) {
            // Each plank's action only sends a request packet; the screen itself opens from the
            // server's reply.
            zitoenpiece$insertPlank("Navy", () -> {
                ModNetwork.sendToServer(new CRequestNavyScreenPacket());
            });
        }

        // 3. World Government Plank
        IDevotionData wgData = DevotionCapability.get(player);
        // World Government membership comes from the devotion capability, not from the entity
        // stats.
        if (wgData != null && wgData.isInWG()) {
            zitoenpiece$insertPlank("World Gov", () -> {
                ModNetwork.sendToServer(new CRequestWGScreenPacket());
            });
        }

        // 4. Revolutionary Plank
        if (stats != null && stats.isRevolutionary()) {
            // Cause is inserted after Navy and World Gov, so it is placed relative to the planks
            // they already moved.
            zitoenpiece$insertPlank("The Cause", () -> {
                ModNetwork.sendToServer(new CRequestRevoScreenPacket());
            });
        }
    }

    /**
     * The first loop finds the greatest x among PlankButtons (0 if there are none); the second
     * moves every plank at that x 80 to the right; the new plank takes the freed x. Example:
     * planks at 20, 100, 180 become 20, 100, 260, with the new plank at 180, so each new plank
     * ends up second from the right.
     */
    private void zitoenpiece$insertPlank(String label, Runnable action) {
        // 1. Shift the rightmost existing planks
        int lastX = 0;
        for (Widget b : this.field_230710_m_) {
            if (b instanceof PlankButton && b.field_230690_l_ > lastX) {
                lastX = b.field_230690_l_;
            }
        }
        
        for (Widget b : this.field_230710_m_) {
            if (b instanceof PlankButton && b.field_230690_l_ == lastX) {
                b.field_230690_l_ += 80;
            }
        }

        // 2. Add new plank in the freed slot
        int posY = (this.field_230709_l_ - 256) / 2;
        // The plank is 80 by 26 at y = (field_230709_l_ - 256) / 2 + 210; for example 480 gives
        // 112 + 210 = 322.
        this.func_230480_a_(new PlankButton(lastX, posY + 210, 80, 26, new StringTextComponent(label), b -> action.run()));
    }
}
