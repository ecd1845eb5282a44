// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity {
    private final int a;
    private final EnumEntityUseAction action;
    private final Vec3D c;

    // the entity's id, what is done to it, and where it is hit (INTERACT_AT only, else null)
    public PacketPlayInUseEntity(int a, EnumEntityUseAction action, Vec3D c) {
        this.a = a;
        this.action = action;
        this.c = c;
    }

    public Entity a(World world) {
        return world.a(a);
    }

    public EnumEntityUseAction a() {
        return action;
    }

    public Vec3D b() {
        return c;
    }

    public enum EnumEntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }
}
