// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockChange {
    // read by reflection
    private BlockPosition a;
    public IBlockData block;

    public PacketPlayOutBlockChange(BlockPosition a, IBlockData block) {
        this.a = a;
        this.block = block;
    }
}
