// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.simple.IndexedMessageCodec.
package net.minecraftforge.fml.network.simple;

public class IndexedMessageCodec {
    /** What registerMessage answers: the index and class of a registered message. */
    public static class MessageHandler<MSG> {
        private final int index;
        private final Class<MSG> messageType;

        MessageHandler(int index, Class<MSG> messageType) {
            this.index = index;
            this.messageType = messageType;
        }

        public int getIndex() {
            return index;
        }

        public Class<MSG> getMessageType() {
            return messageType;
        }
    }
}
