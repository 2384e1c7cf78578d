package net.Jalverix.zitoenpiece.mixin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewPositionData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.init.ModAdvancements;

/**
 * Overrides Crew.removeMember() so that when the captain leaves,
 * the successor found in CrewPositionData is promoted.
 *
 * If no successor is registered, the first other non-captain member is
 * promoted; if there is none, the whole crew is marked for deletion.
 * Non-captain members only have their position purged before the original
 * method runs.
 */
@Mixin(value = Crew.class, remap = false)
public abstract class CrewRemoveMemberMixin {

    @Shadow public abstract Crew.Member getCaptain();
    @Shadow public abstract Crew.Member getMember(UUID id);
    @Shadow public abstract List<Crew.Member> getMembers();
    @Shadow public abstract String getName();

    @Inject(method = "removeMember", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$customCaptainSuccession(World level, UUID id, CallbackInfo ci) {
        Crew.Member member = this.getMember(id);
        // Unknown ids fall through to the original method untouched.
        if (member == null) return; // let the original method handle missing members

        // Non-captain: still purge their position from the registry
        if (!member.isCaptain()) {
            // The registry is touched only in a ServerWorld whose flag is false. Otherwise the
            // original method runs without a purge.
            if (!level.field_72995_K && level instanceof ServerWorld) {
                CrewPositionData data = CrewPositionData.get((ServerWorld) level);
                data.removeMember(this.getName(), id);
            }
            return; // let the original method handle the rest
        }

        // ── Captain is leaving: handle promotion ourselves ──────────────────
        ci.cancel(); // skip the original method entirely

        // The original removeMember has been cancelled, so every effect of removing the captain
        // has to happen below.
        Crew.Member successor = null;

        if (!level.field_72995_K && level instanceof ServerWorld) {
            CrewPositionData data = CrewPositionData.get((ServerWorld) level);
            // The successor is looked up before the captain's own entry is removed at the next
            // step.
            UUID successorUUID = data.findSuccessor(this.getName(), id);
            if (successorUUID != null) {
                // A registered successor who is no longer a member gives null here, and the
                // fallback is used instead.
                successor = this.getMember(successorUUID);
            }
            data.removeMember(this.getName(), id);
        }

        // Fall back to the first other member if no successor is registered
        if (successor == null) {
            // The fallback takes the first non-captain in getMembers order and never picks the
            // leaving captain. It also runs on the client.
            Optional<Crew.Member> fallback = this.getMembers().stream()
                    .filter(m -> !m.isCaptain() && !m.getUUID().equals(id))
                    .findFirst();
            successor = fallback.orElse(null);
        }

        if (successor != null) {
            // The flags are cleared first, then set, so a single captain holds the flag.
            member.setIsCaptain(false);
            successor.setIsCaptain(true);

            // Players not present in this level get no advancement.
            PlayerEntity oldCaptain = level.func_217371_b(member.getUUID());
            if (oldCaptain instanceof ServerPlayerEntity) {
                ModAdvancements.LEAVE_CREW.trigger((ServerPlayerEntity) oldCaptain);
            }
            PlayerEntity newCaptain = level.func_217371_b(successor.getUUID());
            if (newCaptain instanceof ServerPlayerEntity) {
                ModAdvancements.SET_CREW_CAPTAIN.trigger((ServerPlayerEntity) newCaptain);
            }

            // Mark old captain for deletion via reflection
            try {
                // markedForDeletion is private. If the reflection fails, the old captain stays as
                // a non-captain member and the stack trace is printed.
                Field f = Crew.Member.class.getDeclaredField("markedForDeletion");
                f.setAccessible(true);
                f.setBoolean(member, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Remove successor from registry (they're captain now, not a regular member)
            if (!level.field_72995_K && level instanceof ServerWorld) {
                CrewPositionData data = CrewPositionData.get((ServerWorld) level);
                // The new captain holds no position, so their registry entry is dropped.
                data.removeMember(this.getName(), successor.getUUID());
            }

        } else {
            // No one left — mark all for deletion
            try {
                // Every member, the old captain included, is marked.
                Field f = Crew.Member.class.getDeclaredField("markedForDeletion");
                f.setAccessible(true);
                for (Crew.Member m : this.getMembers()) {
                    f.setBoolean(m, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!level.field_72995_K && level instanceof ServerWorld) {
                CrewPositionData data = CrewPositionData.get((ServerWorld) level);
                // Drops the crew's whole entry from the registry.
                data.removeCrew(this.getName());
            }
        }
    }
}
