// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInSetCreativeSlot {
    private final int slot;
    private final ItemStack b;

    public PacketPlayInSetCreativeSlot(int slot, ItemStack b) {
        this.slot = slot;
        this.b = b;
    }

    public int a() {
        return slot;
    }

    public ItemStack getItemStack() {
        return b;
    }
}
