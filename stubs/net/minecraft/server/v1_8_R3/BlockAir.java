// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class BlockAir extends Block {
    public BlockAir() {
        super("AIR", 0.6F);
    }
}
