/*
 * Keeps a client's copy of a player's limb state in step with the server. The packet carries an
 * entity id, left-arm and right-leg presence flags, and the arm and leg restoration types. encode
 * and decode fix the wire layout. handle queues the update on the main thread and runs it only on
 * the client, where ClientHandler finds the entity in the client world and copies all four values
 * into its limb capability. Every stage logs at debug level so a sync can be traced end to end.
 */
package net.Jalverix.zitoenpiece.network.limb;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All fields are final and set only through the constructor, so a packet's content cannot change
 * between encode and handling.
 */
public class LimbSyncPacket {
    private static final Logger LOGGER = LogManager.getLogger();
    private final int entityId;
    private final boolean hasLeftArm;
    private final boolean hasRightLeg;
    private final ArmType armType;
    private final LegType legType;

    public LimbSyncPacket(int entityId, boolean hasLeftArm, boolean hasRightLeg,
                          ArmType armType, LegType legType) {
        this.entityId = entityId;
        this.hasLeftArm = hasLeftArm;
        this.hasRightLeg = hasRightLeg;
        this.armType = armType;
        this.legType = legType;
        LOGGER.debug("[LimbSyncPacket] PACKET CREATED - entityId: {}, hasArm: {}, hasLeg: {}, armType: {}, legType: {}",
                entityId, hasLeftArm, hasRightLeg, armType, legType);
    }

    /**
     * Shorthand for arm-only updates: it always sends the right leg as present with
     * LegType.VANILLA, so using it overwrites any leg state the client held before.
     */
    public LimbSyncPacket(int entityId, boolean hasLeftArm, ArmType armType) {
        this(entityId, hasLeftArm, true, armType, LegType.VANILLA);
    }

    /**
     * Reads in exactly encode's order: int id, arm flag, leg flag, then two varint ordinals. The
     * enums travel as ordinal indices, so reordering ArmType or LegType constants changes what
     * existing indices mean, and an index at or past values().length throws instead of decoding.
     */
    public static LimbSyncPacket decode(PacketBuffer buffer) {
        int id = buffer.readInt();
        boolean hasArm = buffer.readBoolean();
        boolean hasLeg = buffer.readBoolean();
        ArmType armType = ArmType.values()[buffer.func_150792_a()];
        LegType legType = LegType.values()[buffer.func_150792_a()];
        LOGGER.debug("[LimbSyncPacket] PACKET DECODED - entityId: {}, hasArm: {}, hasLeg: {}, armType: {}, legType: {}",
                id, hasArm, hasLeg, armType, legType);
        return new LimbSyncPacket(id, hasArm, hasLeg, armType, legType);
    }

    /**
     * The reception side is logged before any work is queued, which helps spot a packet sent in
     * the wrong direction.
     */
    public static void handle(LimbSyncPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        LOGGER.debug("[LimbSyncPacket] HANDLER CALLED - Reception side: {}", context.getDirection().getReceptionSide());

        // The capability update touches world state, so it runs on the main thread rather than the
        // network thread that decoded the packet.
        context.enqueueWork(() -> {
            // Client side
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientHandler.handleClient(message);
            });
        });
        context.setPacketHandled(true);
    }

    /**
     * Unlike the other packets here, encode is an instance method; its field order must stay in
     * line with decode.
     */
    public void encode(PacketBuffer buffer) {
        buffer.writeInt(entityId);
        buffer.writeBoolean(hasLeftArm);
        buffer.writeBoolean(hasRightLeg);
        // Enum values are written as varint ordinals, so a small ordinal such as 2 takes one byte
        // instead of four.
        buffer.func_150787_b(armType.ordinal());
        buffer.func_150787_b(legType.ordinal());
        LOGGER.debug("[LimbSyncPacket] PACKET ENCODED - entityId: {}, hasArm: {}, hasLeg: {}, armType: {}, legType: {}",
                entityId, hasLeftArm, hasRightLeg, armType, legType);
    }

    public int getEntityId() {
        return entityId;
    }
    public boolean hasLeftArm() {
        return hasLeftArm;
    }
    public boolean hasRightLeg() {
        return hasRightLeg;
    }
    public ArmType getArmType() {
        return armType;
    }
    public LegType getLegType() {
        return legType;
    }

    /**
     * Client-only code lives in this nested class, which the JVM loads only when the client branch
     * in handle first calls it.
     */
    private static class ClientHandler {
        @SuppressWarnings("resource")
        private static void handleClient(LimbSyncPacket message) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no client world, for instance before a world is joined, the sync cannot apply
            // and is only logged.
            if (mc.field_71441_e == null) {
                LOGGER.warn("[LimbSyncPacket] CLIENT LEVEL IS NULL");
                return;
            }

            // The id is looked up in the client world. That id is the one the server put in the
            // packet, so the two sides must agree on the entity's id.
            PlayerEntity player = (PlayerEntity) mc.field_71441_e.func_73045_a(message.entityId);
            if (player != null) {
                LOGGER.debug("[LimbSyncPacket] FOUND PLAYER - Name: {}", player.func_200200_C_().getString());
                LazyOptional<ILimbCapability> cap = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);
                // If the player has no limb capability attached, ifPresent does nothing and the
                // packet changes nothing.
                cap.ifPresent(limbData -> {
                    LOGGER.debug("[LimbSyncPacket] BEFORE UPDATE - hasArm: {}, hasLeg: {}, armType: {}, legType: {}",
                            limbData.hasLeftArm(), limbData.hasRightLeg(), limbData.getArmRestorationType(), limbData.getLegRestorationType());
                    // All four values are overwritten from the packet, even ones that did not
                    // change, so the client ends up matching the full server state.
                    limbData.setHasLeftArm(message.hasLeftArm);
                    limbData.setHasRightLeg(message.hasRightLeg);
                    limbData.setArmRestorationType(message.armType);
                    limbData.setLegRestorationType(message.legType);
                    LOGGER.debug("[LimbSyncPacket] AFTER UPDATE - hasArm: {}, hasLeg: {}, armType: {}, legType: {}",
                            limbData.hasLeftArm(), limbData.hasRightLeg(), limbData.getArmRestorationType(), limbData.getLegRestorationType());
                });
            } else {
                LOGGER.warn("[LimbSyncPacket] PLAYER NOT FOUND with ID: {}", message.entityId);
            }
        }
    }
}
