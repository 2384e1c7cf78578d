// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.QuestId.
package xyz.pixelatedw.mineminenomi.api.quests;

import net.minecraftforge.registries.ForgeRegistryEntry;

/** What a quest is: its title and the factory that makes a player's instance of it. */
public class QuestId<Q extends Quest> extends ForgeRegistryEntry<QuestId<?>> {
    private final String title;
    private final IFactory<Q> factory;

    private QuestId(String title, IFactory<Q> factory) {
        this.title = title;
        this.factory = factory;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLocalizedTitle() {
        return this.title;
    }

    public Q createQuest() {
        return this.factory.create(this);
    }

    @FunctionalInterface
    public interface IFactory<Q extends Quest> {
        Q create(QuestId<Q> id);
    }

    public static class Builder<Q extends Quest> {
        private final String title;
        private final IFactory<Q> factory;

        public Builder(String title, IFactory<Q> factory) {
            this.title = title;
            this.factory = factory;
        }

        public QuestId<Q> build() {
            return new QuestId<>(this.title, this.factory);
        }
    }
}
