// Stand-in for FML's SimpleNetworkWrapper: a loopback to the local client. sendTo encodes the
// message into a netty buffer and, when the target is the local client's player, decodes it into
// a fresh message of the registered class and hands it to a fresh handler on the client side.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Class<?>, Class<?>> clientHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        if (side == Side.CLIENT) {
            clientHandlers.put(message, handler);
        }
    }

    @SuppressWarnings("unchecked")
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buffer = Unpooled.buffer();
        message.toBytes(buffer);
        Class<?> handler = clientHandlers.get(message.getClass());
        if (handler == null || !player.func_110124_au().equals(Minecraft.func_71410_x().getLocalPlayerId())) {
            return;
        }
        try {
            IMessage received = message.getClass().getDeclaredConstructor().newInstance();
            received.fromBytes(buffer);
            ((IMessageHandler<IMessage, ?>) handler.getDeclaredConstructor().newInstance())
                    .onMessage(received, new MessageContext(Minecraft.func_71410_x(), Side.CLIENT));
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Channel " + channelName + " cannot deliver " + message, failure);
        }
    }
}
