// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

// x, y, z are a() b() c(), yaw and pitch d() e(), on ground f()
public class PacketPlayInFlying {
    /**
     * The server's class also carries flags saying whether position and look were sent; here only
     * the subclass tells.
     */
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean f;

    public PacketPlayInFlying(boolean f) {
        this.f = f;
    }

    public double a() {
        return x;
    }

    public double b() {
        return y;
    }

    public double c() {
        return z;
    }

    public float d() {
        return yaw;
    }

    public float e() {
        return pitch;
    }

    public boolean f() {
        return f;
    }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition(double x, double y, double z, boolean f) {
            super(f);
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(float yaw, float pitch, boolean f) {
            super(f);
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook(double x, double y, double z, float yaw, float pitch, boolean f) {
            super(f);
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
