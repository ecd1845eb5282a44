// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInBlockDig {
    private final BlockPosition a;
    private final EnumDirection b;
    private final EnumPlayerDigType c;

    public PacketPlayInBlockDig(BlockPosition a, EnumDirection b, EnumPlayerDigType c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public BlockPosition a() {
        return a;
    }

    public EnumDirection b() {
        return b;
    }

    public EnumPlayerDigType c() {
        return c;
    }

    public enum EnumPlayerDigType {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM
    }
}
