/*
 * Adds every command tree to the dispatcher supplied by Forge's RegisterCommandsEvent, which the
 * @Mod.EventBusSubscriber annotation subscribes this static method to. Registration runs in the
 * listed order each time the event fires.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class ModCommands {
    private ModCommands() {
    }

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // Brigadier merges the children of a literal registered under a name that already exists,
        // so this order matters only where two classes register the same root name.
        CommandDispatcher<CommandSource> dispatcher = event.getDispatcher();
        BladeCommands.register(dispatcher);
        TerritoryCommands.register(dispatcher);
        WorldEventCommands.register(dispatcher);
        FameCommands.register(dispatcher);
        ProfessionCommands.register(dispatcher);
        YonkoCommands.register(dispatcher);
        HakiCommands.register(dispatcher);
        DavyBackCommands.register(dispatcher);
        CrewCommands.register(dispatcher);
        ColosseumCommands.register(dispatcher);
        MorganCommands.register(dispatcher);
        ContributionCommand.register(dispatcher);
        SummoningCommands.register(dispatcher);
        PlayerDataCommands.register(dispatcher);
        NavyCommands.register(dispatcher);
        ImpelDownCommands.register(dispatcher);
        WGCommands.register(event.getDispatcher());
        DevotionCommand.register(event.getDispatcher());
        NavyMissionCommand.register(event.getDispatcher());
        ConvictionCommand.register(event.getDispatcher());
        WarlordCommand.register(event.getDispatcher());
        OriginCommands.register(dispatcher);
        RevoCommands.register(dispatcher);
        DuelCommands.register(dispatcher);
        MissionCommand.register(dispatcher);
        DevilFruitCommands.register(dispatcher);
        OldGenCommands.register(dispatcher);
    }
}
