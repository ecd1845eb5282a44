// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class BlockWeb extends Block {
    public BlockWeb() {
        super("WEB", 0.6F);
    }
}
