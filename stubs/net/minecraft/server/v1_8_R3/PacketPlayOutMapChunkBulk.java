// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutMapChunkBulk {
    // read by reflection: the chunks' x, z and sections
    private int[] a;
    private int[] b;
    private PacketPlayOutMapChunk.ChunkMap[] c;

    public PacketPlayOutMapChunkBulk(int[] a, int[] b, PacketPlayOutMapChunk.ChunkMap[] c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
