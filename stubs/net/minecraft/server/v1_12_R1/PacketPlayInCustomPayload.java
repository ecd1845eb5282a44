// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

import io.netty.buffer.ByteBuf;

public class PacketPlayInCustomPayload {
    private final String a;
    private final ByteBuf b;

    public PacketPlayInCustomPayload(String a, ByteBuf b) {
        this.a = a;
        this.b = b;
    }

    public String a() {
        return a;
    }

    public ByteBuf b() {
        return b;
    }
}
