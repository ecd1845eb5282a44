// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInChat {
    private final String a;

    public PacketPlayInChat(String a) {
        this.a = a;
    }

    public String a() {
        return a;
    }
}
