package net.Jalverix.zitoenpiece.clash;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Helper untuk mengunci semua kemampuan yang terpasang pada sebuah
 * {@link LivingEntity} sekaligus.
 *
 * <p>Untuk setiap slot kemampuan yang bukan {@code null} (sampai
 * {@link #MAX_SLOTS}):</p>
 * <ul>
 *   <li>Jika {@code stopContinuous} bernilai {@code true} dan kemampuan sedang
 *       continuous, kontinuitasnya dihentikan dulu.</li>
 *   <li>Jika kemampuan punya {@code DisableComponent}, kemampuan di-disable
 *       selama {@code durationTicks}.</li>
 *   <li>Jika tidak punya disable tapi punya cooldown, cooldownnya
 *       dipaksa aktif selama {@code durationTicks}.</li>
 * </ul>
 *
 * <h3>Filter</h3>
 * Kemampuan yang <b>cocok</b> dengan {@code exempt} dilewati dan tetap bisa
 * dipakai. Untuk mengunci semuanya tanpa pengecualian, oper {@code null}.
 */
public final class ClashAbilityLock
{
    /** Jumlah slot kemampuan yang diperiksa. */
    public static final int MAX_SLOTS = 12;

    private ClashAbilityLock()
    {
    }

    /**
     * Kunci semua kemampuan {@code entity} selama {@code durationTicks} tick.
     * Hanya berjalan di sisi server.
     *
     * <p>Kemampuan yang cocok dengan {@code exempt} tidak dikunci;
     * {@code null} berarti tanpa pengecualian.</p>
     *
     * <p>Jika membaca slot gagal, penguncian untuk slot berikutnya
     * dihentikan.</p>
     */
    public static void lock(LivingEntity entity, float durationTicks, boolean stopContinuous,
                            Predicate<IAbility> exempt)
    {
        // A null entity or a set field_72995_K flag makes the whole call do nothing, so no slot is
        // touched.
        if (entity == null || entity.field_70170_p.field_72995_K)
            return;

        IAbilityData data = AbilityDataCapability.get(entity);
        if (data == null)
            return;

        for (int i = 0; i < MAX_SLOTS; i++)
        {
            IAbility ability;
            try
            {
                // A throwing slot ends the loop. Slots before it stay locked and every later slot
                // is left unlocked, even if it could be read.
                ability = data.getEquippedAbility(i);
            }
            catch (Exception e)
            {
                return; // slot tidak bisa dibaca; hentikan penguncian
            }
            if (ability == null)
                continue;

            // Kemampuan yang dikecualikan tidak dikunci.
            if (exempt != null && exempt.test(ability))
                continue;

            // 1) Hentikan kemampuan continuous yang sedang aktif.
            if (stopContinuous)
            {
                // Continuity is stopped before steps 2 and 3. It is stopped even when the ability
                // later gets neither a disable nor a cooldown.
                Optional<ContinuousComponent> cont =
                        ability.getComponent(ModAbilityKeys.CONTINUOUS);
                if (cont.isPresent() && cont.get().isContinuous())
                    cont.get().stopContinuity(entity);
            }

            // 2) Masuk mode disable jika komponennya ada.
            Optional<DisableComponent> dis =
                    ability.getComponent(ModAbilityKeys.DISABLE);
            // Disable takes priority: an ability with this component never gets a cooldown here.
            // An ability that is already disabled is skipped, so its remaining disable time is not
            // restarted.
            if (dis.isPresent())
            {
                if (!dis.get().isDisabled())
                    dis.get().startDisable(entity, durationTicks);
                continue;
            }

            // 3) Kemampuan tanpa komponen disable: aktifkan cooldownnya
            //    selama durasi.
            Optional<CooldownComponent> cd =
                    ability.getComponent(ModAbilityKeys.COOLDOWN);
            // An ability already on cooldown keeps its current remaining time, even when that is
            // shorter than durationTicks.
            if (cd.isPresent() && !cd.get().isOnCooldown())
                cd.get().startCooldown(entity, durationTicks);
        }
    }

}
