// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

// x, y, z are a(d) b(d) c(d), yaw and pitch a(f) b(f): each the packet's value where it carries one, else the argument; on ground a()
public class PacketPlayInFlying {
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean f;
    protected boolean hasPos;
    protected boolean hasLook;

    public PacketPlayInFlying(boolean f) {
        this.f = f;
    }

    public double a(double d) {
        return hasPos ? x : d;
    }

    public double b(double d) {
        return hasPos ? y : d;
    }

    public double c(double d) {
        return hasPos ? z : d;
    }

    public float a(float f) {
        return hasLook ? yaw : f;
    }

    public float b(float f) {
        return hasLook ? pitch : f;
    }

    public boolean a() {
        return f;
    }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition(double x, double y, double z, boolean f) {
            super(f);
            this.x = x;
            this.y = y;
            this.z = z;
            this.hasPos = true;
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(float yaw, float pitch, boolean f) {
            super(f);
            this.yaw = yaw;
            this.pitch = pitch;
            this.hasLook = true;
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
            this.hasPos = true;
            this.hasLook = true;
        }
    }
}
