/*
 * Carries a snapshot of one player's awakening stats from the server to that player's client. The
 * constructor taking IAwakeningStats copies every value once, and later changes to the stats do
 * not reach an existing packet. encode writes the fields and the PacketBuffer constructor reads
 * them back in exactly the same order and types, so any new field must be added at the same
 * position on both sides. sendToClient sends the packet to one ServerPlayerEntity over
 * ModNetwork.CHANNEL. On arrival, handle queues work that runs only on the client and overwrites
 * the client's IAwakeningStats with every value in the packet.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Immutable message: every field is final and set by one of the two constructors.
 */
public class SyncAwakeningStatsPacket {
  private final boolean busoAwakened;
  private final boolean kenAwakened;
  private final boolean haoAwakened;

  /**
   * The nullable enum fields go over the wire as their constant name, with an empty string for
   * null, so null survives the round trip as null.
   */
  @Nullable
  private final HakiType primaryAffinity;

  @Nullable
  private final HakiType negativeAffinity;

  @Nullable
  private final HakiType neutralAffinity;

  @Nullable
  private final HakiSpecialty affinitySpecialty;

  /**
   * Never null inside this class: the stats constructor turns a null joker into an empty string,
   * and the client handler turns an empty string back into null.
   */
  private final String affinityJoker;
  private final boolean hasConquerorAccess;
  private final boolean affinityInitialized;
  private final float damageWhileHardeningActive;
  private final int hardeningUseTicks;

  private final float damageWhileAuraSenseActive;
  private final int auraSenseUseTicks;
  private final int sneakTicks;
  private final int futureSightUseTicks;
  private final int killsWithFutureSightActive;
  private final int emissionUseTicks;
  private final float damageWhileEmissionActive;
  private final int killsWithEmissionActive;
  private final float damageDealtWithEmissionActive;
  private final int hakiBloomCount;
  /**
   * Only the size of the server's set of met entities travels, not the ids themselves.
   */
  private final int uniqueStrongEntitiesCount;
  private final float emissionProgressScore;
  private final float futureSightProgressScore;
  private final float clairvoyanceProgressScore;
  private final float haoInfusionProgressScore;
  private final float damageDealtWithBusoActive;
  private final int killsWithBusoActive;
  private final int hakiClashWins;
  private final int intentSenseDodges;
  private final int killsWithFutureSightEquipped;
  private final int nearDeathExperiences;
  private final int killsWithAuraSenseActive;
  private final boolean hasReached100KenExp;
  private final boolean hasReached50PercentTotalHaki;
  private final int hitsFromHaoInfusion;
  private final int haoshokuBurstTicks;

  /**
   * Server-side constructor that reads each getter once, except getAffinityJoker, which is called
   * twice for the null check.
   */
  public SyncAwakeningStatsPacket(IAwakeningStats stats) {
    this.busoAwakened = stats.isBusoAwakened();
    this.kenAwakened = stats.isKenAwakened();
    this.haoAwakened = stats.isHaoAwakened();
    this.primaryAffinity = stats.getPrimaryAffinity();
    this.negativeAffinity = stats.getNegativeAffinity();
    this.neutralAffinity = stats.getNeutralAffinity();
    this.affinitySpecialty = stats.getAffinitySpecialty();
    // Mapping null to an empty string means encode always has a string to write.
    this.affinityJoker = stats.getAffinityJoker() == null ? "" : stats.getAffinityJoker();
    this.hasConquerorAccess = stats.hasConquerorAccess();
    this.affinityInitialized = stats.isAffinityInitialized();
    this.damageWhileHardeningActive = stats.getDamageWhileHardeningActive();
    this.hardeningUseTicks = stats.getHardeningUseTicks();
    this.damageWhileAuraSenseActive = stats.getDamageWhileAuraSenseActive();
    this.auraSenseUseTicks = stats.getAuraSenseUseTicks();
    this.sneakTicks = stats.getSneakTicks();
    this.futureSightUseTicks = stats.getFutureSightUseTicks();
    this.killsWithFutureSightActive = stats.getKillsWithFutureSightActive();
    this.emissionUseTicks = stats.getEmissionUseTicks();
    this.damageWhileEmissionActive = stats.getDamageWhileEmissionActive();
    this.killsWithEmissionActive = stats.getKillsWithEmissionActive();
    this.damageDealtWithEmissionActive = stats.getDamageDealtWithEmissionActive();
    this.hakiBloomCount = stats.getHakiBloomCount();
    this.uniqueStrongEntitiesCount = stats.getUniqueStrongEntitiesCount();
    this.emissionProgressScore = stats.getEmissionProgressScore();
    this.futureSightProgressScore = stats.getFutureSightProgressScore();
    this.clairvoyanceProgressScore = stats.getClairvoyanceProgressScore();
    this.haoInfusionProgressScore = stats.getHaoInfusionProgressScore();
    this.damageDealtWithBusoActive = stats.getDamageDealtWithBusoActive();
    this.killsWithBusoActive = stats.getKillsWithBusoActive();
    this.hakiClashWins = stats.getHakiClashWins();
    this.intentSenseDodges = stats.getIntentSenseDodges();
    this.killsWithFutureSightEquipped = stats.getKillsWithFutureSightEquipped();
    this.nearDeathExperiences = stats.getNearDeathExperiences();
    this.killsWithAuraSenseActive = stats.getKillsWithAuraSenseActive();
    this.hasReached100KenExp = stats.hasReached100KenExp();
    this.hasReached50PercentTotalHaki = stats.hasReached50PercentTotalHaki();
    this.hitsFromHaoInfusion = stats.getHitsFromHaoInfusion();
    this.haoshokuBurstTicks = stats.getHaoshokuBurstTicks();
  }

  /**
   * Decoding constructor; each read must match the type and position of the write in encode.
   * Reading one int where a float was written, for example, would misread that value and shift
   * every field after it.
   */
  public SyncAwakeningStatsPacket(PacketBuffer buf) {
    this.busoAwakened = buf.readBoolean();
    this.kenAwakened = buf.readBoolean();
    this.haoAwakened = buf.readBoolean();
    // readNullableEnum gives null both for an empty name and for a name the local enum does not
    // have.
    this.primaryAffinity = readNullableEnum(buf, HakiType.class);
    this.negativeAffinity = readNullableEnum(buf, HakiType.class);
    this.neutralAffinity = readNullableEnum(buf, HakiType.class);
    this.affinitySpecialty = readNullableEnum(buf, HakiSpecialty.class);
    // Passes the same bound, 256, that encode passes when writing this string.
    this.affinityJoker = buf.func_150789_c(256);
    this.hasConquerorAccess = buf.readBoolean();
    this.affinityInitialized = buf.readBoolean();
    this.damageWhileHardeningActive = buf.readFloat();
    this.hardeningUseTicks = buf.readInt();
    this.damageWhileAuraSenseActive = buf.readFloat();
    this.auraSenseUseTicks = buf.readInt();
    this.sneakTicks = buf.readInt();
    this.futureSightUseTicks = buf.readInt();
    this.killsWithFutureSightActive = buf.readInt();
    this.emissionUseTicks = buf.readInt();
    this.damageWhileEmissionActive = buf.readFloat();
    this.killsWithEmissionActive = buf.readInt();
    this.damageDealtWithEmissionActive = buf.readFloat();
    this.hakiBloomCount = buf.readInt();
    this.uniqueStrongEntitiesCount = buf.readInt();
    this.emissionProgressScore = buf.readFloat();
    this.futureSightProgressScore = buf.readFloat();
    this.clairvoyanceProgressScore = buf.readFloat();
    this.haoInfusionProgressScore = buf.readFloat();
    this.damageDealtWithBusoActive = buf.readFloat();
    this.killsWithBusoActive = buf.readInt();
    this.hakiClashWins = buf.readInt();
    this.intentSenseDodges = buf.readInt();
    this.killsWithFutureSightEquipped = buf.readInt();
    this.nearDeathExperiences = buf.readInt();
    this.killsWithAuraSenseActive = buf.readInt();
    this.hasReached100KenExp = buf.readBoolean();
    this.hasReached50PercentTotalHaki = buf.readBoolean();
    this.hitsFromHaoInfusion = buf.readInt();
    this.haoshokuBurstTicks = buf.readInt();
  }

  /**
   * Write order: three awakening flags, four enum names, the joker string, two more flags, then
   * the counters and scores. Each float or int must line up with the matching float or int read in
   * the decoding constructor.
   */
  public static void encode(SyncAwakeningStatsPacket msg, PacketBuffer buf) {
    buf.writeBoolean(msg.busoAwakened);
    buf.writeBoolean(msg.kenAwakened);
    buf.writeBoolean(msg.haoAwakened);
    writeNullableEnum(buf, msg.primaryAffinity);
    writeNullableEnum(buf, msg.negativeAffinity);
    writeNullableEnum(buf, msg.neutralAffinity);
    writeNullableEnum(buf, msg.affinitySpecialty);
    // The null check keeps a string here even if the field were null; an empty string is what the
    // client turns back into a null joker.
    buf.func_211400_a(msg.affinityJoker == null ? "" : msg.affinityJoker, 256);
    buf.writeBoolean(msg.hasConquerorAccess);
    buf.writeBoolean(msg.affinityInitialized);
    buf.writeFloat(msg.damageWhileHardeningActive);
    buf.writeInt(msg.hardeningUseTicks);
    buf.writeFloat(msg.damageWhileAuraSenseActive);
    buf.writeInt(msg.auraSenseUseTicks);
    buf.writeInt(msg.sneakTicks);
    buf.writeInt(msg.futureSightUseTicks);
    buf.writeInt(msg.killsWithFutureSightActive);
    buf.writeInt(msg.emissionUseTicks);
    buf.writeFloat(msg.damageWhileEmissionActive);
    buf.writeInt(msg.killsWithEmissionActive);
    buf.writeFloat(msg.damageDealtWithEmissionActive);
    buf.writeInt(msg.hakiBloomCount);
    buf.writeInt(msg.uniqueStrongEntitiesCount);
    buf.writeFloat(msg.emissionProgressScore);
    buf.writeFloat(msg.futureSightProgressScore);
    buf.writeFloat(msg.clairvoyanceProgressScore);
    buf.writeFloat(msg.haoInfusionProgressScore);
    buf.writeFloat(msg.damageDealtWithBusoActive);
    buf.writeInt(msg.killsWithBusoActive);
    buf.writeInt(msg.hakiClashWins);
    buf.writeInt(msg.intentSenseDodges);
    buf.writeInt(msg.killsWithFutureSightEquipped);
    buf.writeInt(msg.nearDeathExperiences);
    buf.writeInt(msg.killsWithAuraSenseActive);
    buf.writeBoolean(msg.hasReached100KenExp);
    buf.writeBoolean(msg.hasReached50PercentTotalHaki);
    buf.writeInt(msg.hitsFromHaoInfusion);
    buf.writeInt(msg.haoshokuBurstTicks);
  }

  /**
   * Uses name() rather than toString() because the reader resolves the text with Enum.valueOf,
   * which matches declared constant names only. The bound, 64, matches the one in
   * readNullableEnum.
   */
  private static <E extends Enum<E>> void writeNullableEnum(PacketBuffer buf, @Nullable E value) {
    buf.func_211400_a(value == null ? "" : value.name(), 64);
  }

  /**
   * Decodes an enum name written by writeNullableEnum. An empty name returns null. A name with no
   * matching constant, such as a constant present on the server but not on the client, makes
   * valueOf throw IllegalArgumentException. That exception is caught and null is returned, so the
   * rest of the packet still decodes.
   */
  @Nullable
  private static <E extends Enum<E>> E readNullableEnum(PacketBuffer buf, Class<E> cls) {
    String name = buf.func_150789_c(64);
    if (name == null || name.isEmpty()) return null;
    try {
      return Enum.valueOf(cls, name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * enqueueWork moves the update off the network thread onto the main thread. DistExecutor runs
   * the body only on the client, so ClientHandler and the Minecraft class it touches are never
   * reached on a dedicated server. The packet is marked handled on both sides.
   */
  public void handle(Supplier<NetworkEvent.Context> ctx) {
    NetworkEvent.Context context = ctx.get();
    context.enqueueWork(() -> {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientHandler.handleClient(this);
          });
      });
    context.setPacketHandled(true);
  }

  /**
   * Addresses only the given player, through PacketDistributor.PLAYER.
   */
  public void sendToClient(ServerPlayerEntity player) {
    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), this);
  }

  /**
   * Nested class that keeps all client-only references in one place, reached only through the
   * DistExecutor call in handle.
   */
  private static class ClientHandler {
    private static void handleClient(SyncAwakeningStatsPacket msg) {
      Minecraft mc = Minecraft.func_71410_x();
      // If mc.field_71439_g is null, the packet's values are dropped and nothing is applied.
      if (mc.field_71439_g == null) return;

      IAwakeningStats stats = AwakeningStatsCapability.get(mc.field_71439_g);
      // Without the capability there is nowhere to store the values, so the whole packet is
      // ignored.
      if (stats == null) return;

      stats.setBusoAwakened(msg.busoAwakened);
      stats.setKenAwakened(msg.kenAwakened);
      stats.setHaoAwakened(msg.haoAwakened);
      stats.setPrimaryAffinity(msg.primaryAffinity);
      stats.setNegativeAffinity(msg.negativeAffinity);
      stats.setNeutralAffinity(msg.neutralAffinity);
      stats.setAffinitySpecialty(msg.affinitySpecialty);
      // Reverses the constructor's null-to-empty mapping, so the client stores null when the
      // server had no joker.
      stats.setAffinityJoker(msg.affinityJoker != null && !msg.affinityJoker.isEmpty() ? msg.affinityJoker : null);
      stats.setConquerorAccess(msg.hasConquerorAccess);
      stats.setAffinityInitialized(msg.affinityInitialized);
      stats.setDamageWhileHardeningActive(msg.damageWhileHardeningActive);
      stats.setHardeningUseTicks(msg.hardeningUseTicks);
      stats.setDamageWhileAuraSenseActive(msg.damageWhileAuraSenseActive);
      stats.setAuraSenseUseTicks(msg.auraSenseUseTicks);
      stats.setSneakTicks(msg.sneakTicks);
      stats.setFutureSightUseTicks(msg.futureSightUseTicks);
      stats.setKillsWithFutureSightActive(msg.killsWithFutureSightActive);
      stats.setEmissionUseTicks(msg.emissionUseTicks);
      stats.setDamageWhileEmissionActive(msg.damageWhileEmissionActive);
      stats.setKillsWithEmissionActive(msg.killsWithEmissionActive);
      stats.setDamageDealtWithEmissionActive(msg.damageDealtWithEmissionActive);
      stats.setHakiBloomCount(msg.hakiBloomCount);
      // Only the count is sent, so the client's set holds as many stand-in ids as the server has met.
      stats.getUniqueStrongEntitiesMet().clear();
      // Because the set is emptied just before the loop, repeated syncs do not pile up. With a
      // count of 3, the loop adds the ids built from i = 0, 1 and 2, and a later sync with count 3
      // still leaves three entries. A count of 0 or less adds nothing.
      for (int i = 0; i < msg.uniqueStrongEntitiesCount; i++) stats.addUniqueStrongEntity(new UUID(0L, i));
      stats.setEmissionProgressScore(msg.emissionProgressScore);
      stats.setFutureSightProgressScore(msg.futureSightProgressScore);
      stats.setClairvoyanceProgressScore(msg.clairvoyanceProgressScore);
      stats.setHaoInfusionProgressScore(msg.haoInfusionProgressScore);
      stats.setDamageDealtWithBusoActive(msg.damageDealtWithBusoActive);
      stats.setKillsWithBusoActive(msg.killsWithBusoActive);
      stats.setHakiClashWins(msg.hakiClashWins);
      stats.setIntentSenseDodges(msg.intentSenseDodges);
      stats.setKillsWithFutureSightEquipped(msg.killsWithFutureSightEquipped);
      stats.setNearDeathExperiences(msg.nearDeathExperiences);
      stats.setKillsWithAuraSenseActive(msg.killsWithAuraSenseActive);
      stats.setHasReached100KenExp(msg.hasReached100KenExp);
      stats.setHasReached50PercentTotalHaki(msg.hasReached50PercentTotalHaki);
      stats.setHitsFromHaoInfusion(msg.hitsFromHaoInfusion);
      stats.setHaoshokuBurstTicks(msg.haoshokuBurstTicks);
    }
  }
}
