// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit;

/**
 * Lists only fourteen materials, far fewer than Bukkit's Material, each with its block, solid and
 * transparent flags fixed here.
 */
public enum Material {
    AIR(true, false, true),
    STONE(true, true, false),
    WATER(true, false, false),
    LAVA(true, false, false),
    WEB(true, false, false),
    CHEST(true, true, false),
    COBBLE_WALL(true, true, false),
    SLIME_BLOCK(true, true, false),
    ICE(true, true, false),
    PACKED_ICE(true, true, false),
    FROSTED_ICE(true, true, false),
    WOOD_STAIRS(true, true, false),
    STEP(true, true, false),
    DIAMOND_SWORD(false, false, false);

    private final boolean block;
    private final boolean solid;
    private final boolean transparent;

    Material(boolean block, boolean solid, boolean transparent) {
        this.block = block;
        this.solid = solid;
        this.transparent = transparent;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isTransparent() {
        return transparent;
    }
}
