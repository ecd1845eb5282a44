// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutMultiBlockChange {
    // read by reflection
    private MultiBlockChangeInfo[] b;

    public PacketPlayOutMultiBlockChange(MultiBlockChangeInfo... b) {
        this.b = b;
    }

    public static class MultiBlockChangeInfo {
        private final BlockPosition a;
        private final IBlockData c;

        public MultiBlockChangeInfo(BlockPosition a, IBlockData c) {
            this.a = a;
            this.c = c;
        }

        public BlockPosition a() {
            return a;
        }

        public IBlockData c() {
            return c;
        }
    }
}
