// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInBlockPlace {
    private final BlockPosition b;
    private final int c;
    private final float d;
    private final float e;
    private final float f;

    // the clicked block, the clicked face (0 to 5) and the cursor on that face
    public PacketPlayInBlockPlace(BlockPosition b, int c, float d, float e, float f) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public BlockPosition a() {
        return b;
    }

    public int getFace() {
        return c;
    }

    public float d() {
        return d;
    }

    public float e() {
        return e;
    }

    public float f() {
        return f;
    }
}
