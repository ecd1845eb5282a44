// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class Entity {
    private final int id;

    public Entity(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
