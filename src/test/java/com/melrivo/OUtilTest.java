/*
 * Starts OUtil on each supported server version and checks its lifecycle from outside: the startup
 * log and FML|HS channel registration, what a join and a quit do to the player's Netty pipeline
 * and per-player data, and the handshake sent after a delay. It also checks event delivery to
 * global and per-player listeners, block data lookups, block change sends and colour codes. Each
 * test calls TestServer.start itself with a new server object. Players are then either joined
 * through the join event or set up directly with initializePlayer.
 */
package com.melrivo;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.melrivo.block.type.BlockAir;
import com.melrivo.chat.Chat;
import com.melrivo.enums.ServerVersion;
import com.melrivo.event.Event;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.location.Vec3D;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class OUtilTest {
    /**
     * Each case pairs a server of one CraftBukkit version with the ServerVersion the plugin should
     * report for it and a player of the same version, so the parameterized tests run once per
     * version.
     */
    static Stream<Arguments> versions() {
        return Stream.of(
                arguments(new org.bukkit.craftbukkit.v1_8_R3.CraftServer(), ServerVersion.MC108,
                        new org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer("Steve", new org.bukkit.craftbukkit.v1_8_R3.CraftWorld())),
                arguments(new org.bukkit.craftbukkit.v1_12_R1.CraftServer(), ServerVersion.MC112,
                        new org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer("Steve", new org.bukkit.craftbukkit.v1_12_R1.CraftWorld())));
    }

    /**
     * Picks the TestServer.channel overload by the player's class; any player that is not a 1.8
     * CraftPlayer is cast to the 1.12 one, so only these two versions are handled.
     */
    static EmbeddedChannel channel(Player player) {
        return player instanceof org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer
                ? TestServer.channel((org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer) player)
                : TestServer.channel((org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer) player);
    }

    // the pipeline's handlers up to the server's packet_handler
    static List<String> handlers(Player player) {
        List<String> names = channel(player).pipeline().names();
        // indexOf gives -1 when no packet_handler is present, so the sublist is then empty;
        // otherwise it ends with packet_handler itself, which lets the tests assert exactly which
        // handlers sit ahead of it.
        return names.subList(0, names.indexOf("packet_handler") + 1);
    }

    // the other version's listener casts to the other CraftPlayer, so joining shows which one is registered
    @ParameterizedTest
    @MethodSource("versions")
    void startsWithTheServersVersionAndRegistersItsListenerAndForge(Server server, ServerVersion version, Player player) throws Exception {
        // System.out is swapped for a UTF-8 buffer only while the plugin starts, and restored in
        // finally so a failing start does not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        OUtil plugin;
        try {
            plugin = TestServer.start(server);
        } finally {
            System.setOut(out);
        }
        assertSame(plugin, OUtil.getInstance());
        assertEquals(version, OUtil.getServerVersion());
        // Each expected startup line carries the same colour-coded prefix, and the third names the
        // version. The captured text is split on any line break, so these five messages must
        // appear in exactly this order with nothing else printed.
        assertEquals(Stream.of("Creating the plugin instance...", "Getting server version...",
                "Registering packet listener with version " + version + "...", "Registering forge handler...",
                "Plugin loaded successfully...").map(m -> "§8[§bOUtil§8] §7" + m).collect(Collectors.toList()),
                Arrays.asList(new String(console.toByteArray(), "UTF-8").split("\\R")));
        // The plugin must hold the FML|HS channel in both directions, since the join test later
        // expects messages sent on it.
        assertTrue(Bukkit.getMessenger().isIncomingChannelRegistered(plugin, "FML|HS"));
        assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(plugin, "FML|HS"));

        TestServer.join(player);
        // The join adds one handler named after the player, directly ahead of packet_handler.
        assertEquals(Arrays.asList("Steve", "packet_handler"), handlers(player));
    }

    @ParameterizedTest
    @MethodSource("versions")
    void joinHooksThePlayerAndSendsTheHandshakeAfterASecondQuitUnhooks(Server server, ServerVersion version, Player player) throws Exception {
        OUtil plugin = TestServer.start(server);
        TestServer.join(player);
        assertEquals(Arrays.asList("Steve", "packet_handler"), handlers(player));
        // Joining adds exactly one data entry, the one getDataPlayer returns, and an empty
        // listener list for the player.
        assertEquals(1, plugin.dataPlayerList.size());
        assertSame(plugin.dataPlayerList.get(0), plugin.getDataPlayer(player));
        assertSame(player, plugin.getDataPlayer(player).getPlayer());
        assertEquals(new ArrayList<>(), plugin.playerListeners.get(player));

        // Nineteen ticks pass with nothing sent on FML|HS; the handshake goes out on the twentieth
        // tick, one second at twenty ticks per second.
        for (int tick = 1; tick < 20; tick++) {
            Bukkit.getServer().getScheduler().tick();
        }
        assertTrue(player.getPluginMessages("FML|HS").isEmpty());
        Bukkit.getServer().getScheduler().tick();
        List<byte[]> sent = player.getPluginMessages("FML|HS");
        // The handshake is three messages, checked byte for byte and in order.
        assertEquals(3, sent.size());
        assertArrayEquals(new byte[] {-2, 0}, sent.get(0));
        assertArrayEquals(new byte[] {0, 2, 0, 0, 0, 0}, sent.get(1));
        assertArrayEquals(new byte[] {2, 0, 0, 0, 0}, sent.get(2));

        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
        // The quit's pipeline change is only visible after the embedded channel runs its queued
        // tasks, so the handler check comes after runPendingTasks.
        channel(player).runPendingTasks();
        assertEquals(Arrays.asList("packet_handler"), handlers(player));
        // Quitting clears the data entry and the player's listener map entry as well as the
        // pipeline handler.
        assertTrue(plugin.dataPlayerList.isEmpty());
        assertFalse(plugin.playerListeners.containsKey(player));
    }

    /**
     * Builds an unjoined 1.8 player in a new world of its own.
     */
    static Player player(String name) {
        return new org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer(name, new org.bukkit.craftbukkit.v1_8_R3.CraftWorld());
    }

    @Test
    void callEventDeliversAChunkLoadToOListenersAndEveryPlayersListenersUntilRemoved() throws Exception {
        OUtil plugin = TestServer.start(new org.bukkit.craftbukkit.v1_8_R3.CraftServer());
        Player steve = player("Steve");
        Player alex = player("Alex");
        // initializePlayer sets both players up directly, with no join event, before their
        // listeners are registered.
        plugin.initializePlayer(steve);
        plugin.initializePlayer(alex);
        List<Event> steves = TestServer.record(plugin, steve);
        List<Event> alexs = TestServer.record(plugin, alex);
        List<Event> events = TestServer.record(plugin);
        // getListeners counts only the one global recorder; the two player recorders are kept
        // apart from it.
        assertEquals(1, plugin.getListeners().size());

        ChunkLoadEvent first = new ChunkLoadEvent(1, 2);
        // One chunk load reaches the global listener and both players' listeners, though it
        // belongs to no player.
        plugin.callEvent(first);
        assertEquals(Arrays.asList(first), events);
        assertEquals(Arrays.asList(first), steves);
        assertEquals(Arrays.asList(first), alexs);

        // Once the global listener and Steve's listeners are removed, the second event reaches
        // only Alex, and the other lists keep just the first event.
        plugin.removeListener(plugin.getListeners().get(0));
        plugin.removePlayerListeners(steve);
        ChunkLoadEvent second = new ChunkLoadEvent(3, 4);
        plugin.callEvent(second);
        assertEquals(Arrays.asList(first), events);
        assertEquals(Arrays.asList(first), steves);
        assertEquals(Arrays.asList(first, second), alexs);
    }

    @Test
    void getDataPlayerGivesTheJoinedPlayersDataAndFreshDataForOthers() throws Exception {
        OUtil plugin = TestServer.start(new org.bukkit.craftbukkit.v1_8_R3.CraftServer());
        Player steve = TestServer.join(player("Steve"));
        BlockAir air = new BlockAir(new Vec3D(1, 2, 3));
        // getBlocks hands back the joined player's own block list, so adding to it shows up in the
        // data object's blocks.
        plugin.getBlocks(steve).add(air);
        assertEquals(Arrays.asList(air), plugin.getDataPlayer(steve).blocks);

        Player stranger = player("Alex");
        assertSame(stranger, plugin.getDataPlayer(stranger).getPlayer());
        // A player who never joined gets a new data object on each call, and none of them is
        // stored in dataPlayerList.
        assertNotSame(plugin.getDataPlayer(stranger), plugin.getDataPlayer(stranger));
        assertFalse(plugin.dataPlayerList.contains(plugin.getDataPlayer(stranger)));
    }

    @Test
    void removeBlockSendsAirAndResetBlockSendsTheWorldsBlock() throws Exception {
        OUtil plugin = TestServer.start(new org.bukkit.craftbukkit.v1_8_R3.CraftServer());
        Player steve = player("Steve");
        org.bukkit.World world = steve.getWorld();
        Location at = new Location(world, 1, 64, 1);
        // The world really holds stone at the spot, so the two calls can be told apart through
        // getBlockChange: removeBlock sends air whatever is there, while resetBlock sends what the
        // world holds.
        world.getBlockAt(1, 64, 1).setType(Material.STONE);

        plugin.removeBlock(steve, at);
        assertEquals(Material.AIR, steve.getBlockChange(at));
        plugin.resetBlock(steve, at);
        assertEquals(Material.STONE, steve.getBlockChange(at));
    }

    @Test
    void colourCodesBecomeSectionSigns() {
        // Chat.getMessage and OUtil.getColouredMessage give the same result, turning each & colour
        // code into a section sign.
        assertEquals("§aHi", Chat.getMessage("&aHi"));
        assertEquals("§aHi", OUtil.getColouredMessage("&aHi"));
    }
}
