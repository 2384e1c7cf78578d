/*
 * Sends a held cursed blade's spoken thoughts to its player's action bar on the server side. Each
 * end-of-tick pass checks the main-hand item, then a cooldown shared by all players, then a
 * 1-in-1200 roll, and only then reads the blade's capability data. The personality chooses the
 * message set, and within a set tamed is checked before angry, with one of four lines picked at
 * random. The shared lastMessageTime is updated only after a message is actually sent, so one
 * player's message silences every player for the cooldown.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the "Insight" passive ability - cursed weapons in the player's hand
 * occasionally
 * whisper thoughts about their personality to the player as action bar
 * messages.
 * 
 * Messages vary based on:
 * - Personality type (Sadistic, Proud, Hungering, Chaotic)
 * - Whether the blade is angry
 * - Whether the blade is tamed
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeInsightHandler {

    /**
     * One shared generator serves both the per-tick roll and the line choice.
     */
    private static final Random RANDOM = new Random();
    /**
     * Measured in game ticks and compared against lastMessageTime, which is static and so shared
     * by every player on the server.
     */
    private static final long MESSAGE_COOLDOWN = 600; // 30 seconds between messages
    // Global cooldown shared by all players
    private static long lastMessageTime = 0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in a start and an end phase; filtering to END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Only the server world goes on, so messages are sent from the server and not also
        // predicted on the client.
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.player;
        // Only the main-hand item counts; a cursed blade in the off hand never speaks.
        ItemStack weapon = player.func_184614_ca();

        // Check if holding a cursed weapon
        if (!CursedBladeUtils.isCursed(weapon)) {
            return;
        }

        // Check cooldown
        long gameTime = player.field_70170_p.func_82737_E();
        // Example: after a message at tick 1000, tick 1400 gives 400 < 600 and returns, while tick
        // 1600 passes; with the initial 0, nothing speaks before tick 600.
        if (gameTime - lastMessageTime < MESSAGE_COOLDOWN) {
            return;
        }

        // Random chance to show message (approximately once per minute on average)
        if (RANDOM.nextInt(1200) != 0) {
            return;
        }

        // Get the weapon data and generate insight message
        weapon.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {

            // The capability data must agree that the blade is cursed, on top of the utility check
            // above.
            if (!data.isCursed()) {
                return;
            }

            String message = generateMessage(data, player);
            // A null message skips the send and leaves the cooldown untouched, so the next lucky
            // roll can try again.
            if (message != null) {
                // The true flag shows the text on the action bar rather than in chat.
                player.func_146105_b(new StringTextComponent(message), true);
                lastMessageTime = gameTime;
            }
        });
    }

    /**
     * Generates an appropriate insight message based on the blade's state.
     */
    @Nullable
    private static String generateMessage(ICursedBladeData data, PlayerEntity player) {
        // getMood reports CALM for any tamed blade, so isAngry is always false when isTamed is
        // true.
        boolean isAngry = data.getMood() == ICursedBladeData.Mood.ANGRY;
        boolean isTamed = data.isTamed();
        ICursedBladeData.TamingLevel level = data.getTamingLevel();

        // Get personality-specific messages
        switch (data.getPersonality()) {
            case SADISTIC:
                return getSadisticMessage(isAngry, isTamed, level);

            case PROUD:
                return getProudMessage(isAngry, isTamed, level);

            case CHAOTIC:
                return getChaoticMessage(isAngry, isTamed, level);

            case HUNGERING:
                return getHungeringMessage(isAngry, isTamed, level, player);

            // A personality without a case yields null, which the caller treats as nothing to say.
            default:
                return null;
        }
    }

    private static String getSadisticMessage(boolean isAngry, boolean isTamed,
            ICursedBladeData.TamingLevel level) {
        // Tamed is checked first, so a tamed blade never uses the angry or calm lines.
        if (isTamed) {
            // Tamed sadistic blade
            String[] messages = {
                    "\u00A74\"Together, we'll paint the world red.\"",
                    "\u00A74\"Your violence pleases me, master.\"",
                    "\u00A74\"I hunger for our next battle.\"",
                    "\u00A75\"We are one. Let us cause suffering.\""
            };
            // nextInt(4) gives an index from 0 to 3, each line equally likely; the array is
            // rebuilt on each call.
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Reached only for an untamed blade whose stored mood is ANGRY.
        if (isAngry) {
            String[] messages = {
                    "\u00A74\"MORE! I NEED MORE BLOOD!\"",
                    "\u00A74\"You call that violence?! Pathetic!\"",
                    "\u00A74\"Hurt something. NOW.\"",
                    "\u00A74\"I'm growing impatient...\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Calm/hungry
        String[] messages = {
                "\u00A75\"More... give me more blood.\"",
                "\u00A75\"You strike well. Keep going.\"",
                "\u00A75\"I can taste their fear...\"",
                "\u00A75\"Pain is beautiful, isn't it?\""
        };
        return messages[RANDOM.nextInt(messages.length)];
    }

    /**
     * Same order of checks as the sadistic set: tamed, then angry, then the calm fallback.
     */
    private static String getProudMessage(boolean isAngry, boolean isTamed,
            ICursedBladeData.TamingLevel level) {
        if (isTamed) {
            // Tamed proud blade - recognizes the bond
            String[] messages = {
                    "\u00A76\"You have earned my respect, wielder.\"",
                    "\u00A76\"Together, we shall achieve greatness.\"",
                    "\u00A76\"Your skill honors me.\"",
                    "\u00A7e\"A worthy master at last.\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Angry lines are used only while the blade is untamed.
        if (isAngry) {
            String[] messages = {
                    "\u00A76\"Your form is DISGRACEFUL!\"",
                    "\u00A76\"I deserve a better wielder!\"",
                    "\u00A76\"Shameful. Absolutely shameful.\"",
                    "\u00A76\"You dishonor me with your sloppiness!\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Calm
        String[] messages = {
                "\u00A7e\"A clean strike. As expected.\"",
                "\u00A7e\"Show me your true skill.\"",
                "\u00A7e\"Precision. Elegance. Power.\"",
                "\u00A7e\"Do not disappoint me.\""
        };
        return messages[RANDOM.nextInt(messages.length)];
    }

    /**
     * Same tamed, then angry, then default order, drawing from the chaotic line sets.
     */
    private static String getChaoticMessage(boolean isAngry, boolean isTamed,
            ICursedBladeData.TamingLevel level) {
        if (isTamed) {
            // Tamed chaotic blade - playful chaos
            String[] messages = {
                    "\u00A7d\"Hehe! We're gonna have SO much fun!\"",
                    "\u00A7d\"What shall we do next?! I can't wait!\"",
                    "\u00A7d\"Chaos is beautiful with you!\"",
                    "\u00A75\"Let's keep them guessing!\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        if (isAngry) {
            String[] messages = {
                    "\u00A7d\"BORING! You're SO BORING!\"",
                    "\u00A7d\"Do something UNEXPECTED!\"",
                    "\u00A7d\"Hahahaha! Everything is falling apart!\"",
                    "\u00A7d\"CHAOS! I NEED CHAOS!\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Calm/hungry
        String[] messages = {
                "\u00A7d\"Let's do something unexpected!\"",
                "\u00A7d\"Hehe... this is fun!\"",
                "\u00A7d\"Who's next? Who's NEXT?!\"",
                "\u00A7d\"Surprise me!\""
        };
        return messages[RANDOM.nextInt(messages.length)];
    }

    /**
     * Same tamed, then angry, then default order as the other personality sets.
     */
    private static String getHungeringMessage(boolean isAngry, boolean isTamed,
            ICursedBladeData.TamingLevel level, PlayerEntity player) {
        if (isTamed) {
            // Tamed hungering blade - satisfied
            String[] messages = {
                    "\u00A72\"You feed me well, master.\"",
                    "\u00A72\"Our bond grows stronger with each soul.\"",
                    "\u00A72\"I am satisfied... for now.\"",
                    "\u00A7a\"Together, we shall feast eternally.\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        if (isAngry) {
            String[] messages = {
                    "\u00A72\"FEED ME! I'M STARVING!\"",
                    "\u00A72\"I need souls... NOW!\"",
                    "\u00A72\"Why do you let me hunger?!\"",
                    "\u00A72\"Kill something... ANYTHING!\""
            };
            return messages[RANDOM.nextInt(messages.length)];
        }

        // Calm/hungry
        String[] messages = {
                "\u00A7a\"Feed me... I'm hungry...\"",
                "\u00A7a\"A fresh kill. Delicious.\"",
                "\u00A7a\"I can smell their life force...\"",
                "\u00A7a\"More... I need more...\""
        };
        // The fallback covers every untamed mood other than ANGRY.
        return messages[RANDOM.nextInt(messages.length)];
    }
}
