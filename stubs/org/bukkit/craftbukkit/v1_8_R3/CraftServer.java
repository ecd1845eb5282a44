// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Server;

public class CraftServer extends Server {
}
