// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInTransaction {
    private final int a;
    private final short b;

    public PacketPlayInTransaction(int a, short b) {
        this.a = a;
        this.b = b;
    }

    public int a() {
        return a;
    }

    public short b() {
        return b;
    }
}
