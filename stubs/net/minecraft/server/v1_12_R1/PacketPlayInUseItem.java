// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUseItem {
    private final BlockPosition a;
    private final EnumDirection b;
    private final float d;
    private final float e;
    private final float f;

    // the clicked block, the clicked face and the cursor on that face
    public PacketPlayInUseItem(BlockPosition a, EnumDirection b, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public BlockPosition a() {
        return a;
    }

    public EnumDirection b() {
        return b;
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
