// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutMapChunk {
    // read by reflection: chunk x, chunk z, the mask of the sections sent (none unloads the chunk)
    private int a;
    private int b;
    private int c;

    public PacketPlayOutMapChunk(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
