package net.Jalverix.zitoenpiece.clash;

import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/**
 * Aturan siapa yang boleh saling clash.
 *
 * <ul>
 *   <li><b>Tidak ada diri sendiri</b> dan tidak ada peserta {@code null}.</li>
 *   <li><b>Pemain vs pemain</b> selalu boleh.</li>
 *   <li><b>NPC vs NPC</b> harus saling bermusuhan menurut
 *       {@link ModEntityPredicates#getEnemyFactions}.</li>
 *   <li><b>Pemain vs NPC</b> harus saling bermusuhan jika
 *       {@link #REQUIRE_HOSTILITY_WITH_PLAYERS} bernilai {@code true}.</li>
 * </ul>
 */
public final class ClashFactions
{
    /**
     * Jika {@code true}, pasangan pemain dan NPC juga harus saling
     * bermusuhan agar bisa clash.
     */
    public static boolean REQUIRE_HOSTILITY_WITH_PLAYERS = true;

    private ClashFactions()
    {
    }

    /** Gerbang umum untuk menentukan apakah dua entitas boleh clash. */
    public static boolean canClash(LivingEntity a, LivingEntity b)
    {
        // Null and self pairs are rejected first, so areHostile only ever sees two distinct
        // entities.
        if (a == null || b == null)
            return false;
        if (a == b)
            return false;

        // Pemain vs Pemain selalu sah.
        boolean aPlayer = a instanceof PlayerEntity;
        boolean bPlayer = b instanceof PlayerEntity;
        // Player pairs skip the faction lookup entirely.
        if (aPlayer && bPlayer)
            return true;

        // Pasangan pemain–NPC tidak perlu bermusuhan jika syaratnya dimatikan.
        if (!REQUIRE_HOSTILITY_WITH_PLAYERS && (aPlayer || bPlayer))
            return true;

        // This is reached by NPC pairs, and by player–NPC pairs when
        // REQUIRE_HOSTILITY_WITH_PLAYERS is on.
        return areHostile(a, b);
    }

    /**
     * {@code true} jika salah satu entitas menganggap yang lain sebagai musuh.
     *
     * @return {@code true} jika bermusuhan, atau jika pemeriksaan faksi gagal;
     * {@code false} jika keduanya tidak saling bermusuhan.
     */
    public static boolean areHostile(final LivingEntity a, final LivingEntity b)
    {
        // One-sided hostility is enough, and b's predicate is only built when a's does not match.
        // Any exception, including one from test, lets the clash happen.
        try
        {
            Predicate<Entity> aVsB = ModEntityPredicates.getEnemyFactions(a);
            if (aVsB.test(b))
                return true;
            Predicate<Entity> bVsA = ModEntityPredicates.getEnemyFactions(b);
            return bVsA.test(a);
        }
        catch (Exception e)
        {
            // Jika API faksi gagal, anggap keduanya bermusuhan.
            return true;
        }
    }
}
