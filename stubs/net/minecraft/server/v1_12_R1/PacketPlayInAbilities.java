// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInAbilities {
    // read by reflection: invulnerable, flying, can fly, instant build, fly speed, walk speed
    private boolean a;
    private boolean b;
    private boolean c;
    private boolean d;
    private float e;
    private float f;

    public PacketPlayInAbilities(boolean a, boolean b, boolean c, boolean d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
