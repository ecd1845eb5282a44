// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

// The player's connection: a real netty channel whose pipeline holds this as the server's packet_handler.
// Packets the client sends go in with writeInbound, packets the server sends go out with writeAndFlush.
public class NetworkManager extends ChannelInboundHandlerAdapter {
    /**
     * In this stub the channel is made here; in the server the field is set when the connection
     * becomes active.
     */
    public Channel channel = new EmbeddedChannel();

    public NetworkManager() {
        channel.pipeline().addLast("packet_handler", this);
    }
}
