// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class Block {
    private final String name;
    public float frictionFactor;

    public Block(String name, float frictionFactor) {
        this.name = name;
        this.frictionFactor = frictionFactor;
    }

    public String getName() {
        return name;
    }

    public IBlockData getBlockData() {
        return () -> this;
    }
}
