/*
 * Keeps one server-wide saved store of each player's pending warlord application and the game tick
 * at which that player's application cooldown ends. setApplication and clearApplication change the
 * pending map, and startCooldown records the cooldown end that isOnCooldown and
 * getCooldownRemaining later compare against. Each change made through these methods flags the
 * store for saving, and the read and write overrides map both maps to nested Active and Cooldowns
 * compounds keyed by UUID strings.
 */
package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Server-global storage for in-flight warlord applications and the per-player
 * cooldowns between applications.
 */
public class WarlordApplicationData extends WorldSavedData {

    // Server tick, 20 ticks per second.
    public static final long COOLDOWN_TICKS = 20L * 60L * 60L;

    /**
     * These are the three task values for Application.taskType; nothing in this class checks a
     * stored task against them.
     */
    public static final String TASK_HUNT       = "hunt";
    public static final String TASK_TRIBUTE    = "tribute";
    public static final String TASK_FUGITIVE   = "fugitive";

    private static final String DATA_NAME = "zitoenpiece_warlord_applications";

    /**
     * Holds one application per player, keyed by the applicant's UUID; a second setApplication for
     * the same player replaces the first.
     */
    private final Map<UUID, Application> active = new HashMap<>();
    /**
     * Holds the absolute game tick at which each player's cooldown ends, not the remaining
     * duration.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public WarlordApplicationData() {
        super(DATA_NAME);
    }

    /**
     * Whatever dimension is passed, the lookup goes through the server's overworld storage, so all
     * dimensions share one instance, created empty through the no-argument constructor the first
     * time it is requested.
     */
    public static WarlordApplicationData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(WarlordApplicationData::new, DATA_NAME);
    }

    // --- Active application --------------------------------------------------------

    @Nullable
    public Application getApplication(UUID playerId) {
        return this.active.get(playerId);
    }

    public boolean hasApplication(UUID playerId) {
        return this.active.containsKey(playerId);
    }

    public void setApplication(Application application) {
        // Ignores null or an application without a player, since the player id is the map key.
        if (application == null || application.getPlayerId() == null) {
            return;
        }
        this.active.put(application.getPlayerId(), application);
        this.func_76185_a();
    }

    public void clearApplication(UUID playerId) {
        // Flags the store only when something was actually removed, so clearing a player with no
        // application triggers no save.
        if (this.active.remove(playerId) != null) {
            this.func_76185_a();
        }
    }

    // --- Cooldown ------------------------------------------------------------------

    public void startCooldown(UUID playerId, long gameTime) {
        // Stores the end tick, not the start: starting at game time 1000 gives 1000 + 72,000 =
        // 73,000, and calling again restarts the full hour from the new time.
        this.cooldowns.put(playerId, gameTime + COOLDOWN_TICKS);
        this.func_76185_a();
    }

    public boolean isOnCooldown(UUID playerId, long gameTime) {
        Long until = this.cooldowns.get(playerId);
        // The end tick itself is free: with an end of 73,000, time 72,999 is on cooldown and
        // 73,000 is not.
        return until != null && gameTime < until;
    }

    public long getCooldownRemaining(UUID playerId, long gameTime) {
        Long until = this.cooldowns.get(playerId);
        if (until == null) {
            return 0L;
        }
        // Clamped at zero once the end has passed; at time 50,000 with an end of 73,000 this gives
        // 23,000 ticks.
        return Math.max(0L, until - gameTime);
    }

    public Map<UUID, Application> getActive() {
        // Hands out the backing map itself, so changes made through it are not flagged for saving.
        return this.active;
    }

    // --- Data class ---------------------------------------------------------------

    public static class Application {
        private UUID playerId;
        private String taskType = "";
        private long targetFigureId = -1L;
        private long tributeAmount = 0L;
        /**
         * This is an absolute game tick; the default 0 counts as expired for any non-negative game
         * time, per isExpired.
         */
        private long expiryTime = 0L;

        private Application() {
        }

        public Application(UUID playerId, String taskType, long expiryTime) {
            this.playerId = playerId;
            this.taskType = taskType;
            this.expiryTime = expiryTime;
        }

        public static Application load(CompoundNBT tag) {
            Application app = new Application();
            // The player id comes from the stored tag, not from the compound key the entry was
            // filed under in the Active section.
            app.playerId = tag.func_186857_a("player");
            app.taskType = tag.func_74779_i("task");
            app.targetFigureId = tag.func_74763_f("figure");
            app.tributeAmount = tag.func_74763_f("tribute");
            app.expiryTime = tag.func_74763_f("expiry");
            return app;
        }

        public UUID getPlayerId() {
            return this.playerId;
        }

        public String getTaskType() {
            return this.taskType;
        }

        public long getTargetFigureId() {
            return this.targetFigureId;
        }

        /**
         * Setters on an application do not flag the store for saving; after changing a stored
         * application, call setApplication again or otherwise trigger a save.
         */
        public void setTargetFigureId(long id) {
            this.targetFigureId = id;
        }

        public long getTributeAmount() {
            return this.tributeAmount;
        }

        public void setTributeAmount(long amount) {
            this.tributeAmount = amount;
        }

        public long getExpiryTime() {
            return this.expiryTime;
        }

        public boolean isExpired(long gameTime) {
            return gameTime >= this.expiryTime;
        }

        public CompoundNBT save() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("player", this.playerId);
            tag.func_74778_a("task", this.taskType);
            tag.func_74772_a("figure", this.targetFigureId);
            tag.func_74772_a("tribute", this.tributeAmount);
            tag.func_74772_a("expiry", this.expiryTime);
            return tag;
        }
    }

    // --- WorldSavedData io --------------------------------------------------------

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clears first so that a reload replaces the in-memory state instead of merging into it.
        this.active.clear();
        this.cooldowns.clear();

        CompoundNBT activeTag = nbt.func_74775_l("Active");
        for (String key : activeTag.func_150296_c()) {
            try {
                Application app = Application.load(activeTag.func_74775_l(key));
                this.active.put(app.getPlayerId(), app);
            } catch (Throwable ignored) {
                // Skip corrupt entries rather than fail the whole load.
            }
        }

        CompoundNBT cooldownTag = nbt.func_74775_l("Cooldowns");
        for (String key : cooldownTag.func_150296_c()) {
            try {
                // Keys that are not valid UUID strings make fromString throw and are dropped; each
                // value is the stored end tick.
                this.cooldowns.put(UUID.fromString(key), cooldownTag.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {
                // corrupt entry
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT activeTag = new CompoundNBT();
        for (Map.Entry<UUID, Application> entry : this.active.entrySet()) {
            activeTag.func_218657_a(entry.getKey().toString(), entry.getValue().save());
        }
        nbt.func_218657_a("Active", activeTag);

        CompoundNBT cooldownTag = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : this.cooldowns.entrySet()) {
            cooldownTag.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Cooldowns", cooldownTag);
        return nbt;
    }
}
