// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class BlockTallPlant extends BlockPlant {
    public BlockTallPlant(String name) {
        super(name);
    }
}
