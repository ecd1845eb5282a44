// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInSteerVehicle {
    private final float a;
    private final float b;
    private final boolean c;
    private final boolean d;

    // strafe, forward, jump, sneak
    public PacketPlayInSteerVehicle(float a, float b, boolean c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public float a() {
        return a;
    }

    public float b() {
        return b;
    }

    public boolean c() {
        return c;
    }

    public boolean d() {
        return d;
    }
}
