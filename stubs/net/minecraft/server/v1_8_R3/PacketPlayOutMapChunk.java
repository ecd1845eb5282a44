// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutMapChunk {
    // read by reflection: chunk x, chunk z, its sections
    private int a;
    private int b;
    private ChunkMap c;

    public PacketPlayOutMapChunk(int a, int b, ChunkMap c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    // the mask of the sections sent: no sections unloads the chunk
    public static class ChunkMap {
        public int b;
    }
}
