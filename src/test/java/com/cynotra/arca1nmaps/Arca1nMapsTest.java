/*
 * Drives the mod end to end through scripts of world, player and input lines. run starts a new JVM
 * for each call, so every run begins from an empty world, even two runs within one test. Tests
 * look for the printed chat, screen, text and frame lines in the returned output and read pixels
 * from screenshots saved under the temp directory. search packs the open, type and Search-click
 * steps that most tests repeat.
 */
package com.cynotra.arca1nmaps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the mod from the start command's launcher and types the player's lines into it.
class Arca1nMapsTest {
    /**
     * getRGB returns the alpha byte too, so these expected colours carry full alpha and are
     * compared as whole ARGB ints.
     */
    private static final int GRASS = 0xFF7FB238;
    private static final int PLAYER_MARKER = 0xFFFFD54A;
    private static final int TARGET = 0xFFE53935;
    private static final int HEADING = 0xFF1E88E5;
    private static final int HEADING_TIP = 0xFFFFFFFF;

    @TempDir
    Path dir;

    private static String run(String lines) throws IOException {
        // The child uses this JVM's java binary and classpath, so it loads the same classes as the
        // test.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main").start();
        // Closing the writer ends the script's input, and output is read only after the whole
        // script has been written.
        try (Writer input = process.outputWriter()) {
            input.write(lines);
        }
        return new String(process.getInputStream().readAllBytes()) + new String(process.getErrorStream().readAllBytes());
    }

    private int pixel(String file, int x, int y) throws IOException {
        // Coordinates are image pixels, and the tests click and sample the same numbers, e.g.
        // Alex's marker at 235, 113.
        return ImageIO.read(dir.resolve(file).toFile()).getRGB(x, y);
    }

    private String search(String text) {
        // The tick lets the client consume the counted G press and open the screen before the text
        // is typed into its field.
        return "key G\ntick\ntype " + text + "\nclick Search\n";
    }

    @Test
    void startLoadsTheModAndJoinSendsTheHiddenSetAndTheSortedIndex() throws IOException {
        String out = run("""
                structure minecraft:stronghold 300 -200
                biome minecraft:desert 100 100 400 400
                player Bob -40 20 op
                as Bob /gmaps hide
                join Steve 0 0
                key G
                tick
                type minecraft
                screenshot %s
                """.formatted(dir.resolve("map.png")));
        assertTrue(out.contains("Arca1n Maps loaded"));
        assertTrue(out.contains("[text] biome minecraft:desert\n[text] biome minecraft:plains\n[text] structure minecraft:stronghold\n"));
        // 191, 135 is the spot a later test clicks to reach Bob's marker, so grass there means the
        // hidden player is not drawn.
        assertEquals(GRASS, pixel("map.png", 191, 135));
    }

    @Test
    void gmapsHidesAndShowsAnOperatorOnlyToggleHideFlipsBothWays() throws IOException {
        String out = run("""
                join Steve 0 0 op
                key G
                tick
                chat /gmaps hide
                screenshot %s
                chat /gmaps togglehide
                chat /gmaps togglehide
                chat /gmaps show
                screenshot %s
                """.formatted(dir.resolve("hidden.png"), dir.resolve("shown.png")));
        assertTrue(out.contains("[chat] You are hidden from all Arca1n Maps player markers.\n[text]"));
        assertTrue(out.contains("""
                [chat] You are visible on Arca1n Maps.
                [chat] You are hidden from Arca1n Maps.
                [chat] You are visible on Arca1n Maps player markers.
                """));
        // Hiding also drops Steve's own heading from his map at 213, 120.
        assertNotEquals(HEADING, pixel("hidden.png", 213, 120));
        assertEquals(HEADING, pixel("shown.png", 213, 120));
        // Alex is no operator, so the requirement on the gmaps node makes the dispatcher answer as
        // it does for an unknown command.
        assertTrue(run("join Alex 0 0\nchat /gmaps hide\n").contains("[chat] Unknown or incomplete command"));
    }

    @Test
    void keyGOpensTheSearchScreenWhoseSuggestionsFillTheField() throws IOException {
        StringBuilder world = new StringBuilder("structure minecraft:stronghold 300 -200\n");
        for (int i = 0; i < 9; i++) {
            world.append("structure minecraft:s").append(i).append(" 0 0\n");
        }
        String out = run(world + """
                join Steve 0 0
                key G
                tick
                screenshot %1$s
                type strong
                click 30 50
                screenshot %1$s
                type minecraft:s
                screenshot %1$s
                """.formatted(dir.resolve("screen.png")));
        assertTrue(out.contains("[screen] Navigation\n[text] N"));
        assertTrue(out.contains("[text] minecraft:stronghold\n[text] Search"));
        assertTrue(out.contains("[text] structure minecraft:stronghold\n[text] Search"));
        String lastScreen = out.substring(out.lastIndexOf("[text] minecraft:s\n"));
        // Nine extra ids make ten matches for minecraft:s. split with limit -1 keeps a trailing
        // empty piece, so pieces minus one counts the suggestion lines, which is eight of the ten.
        assertEquals(8, lastScreen.split("\\[text] structure ", -1).length - 1);
    }

    @Test
    void searchLocatesTheStructureOrBiomeTheFirstSuggestionCompletes() throws IOException {
        String out = run("biome minecraft:desert 100 100 400 400\njoin Steve 0 0\n" + search("desert"));
        assertTrue(out.contains("[chat] Route set to biome minecraft:desert at 128, 64, 128.\n[screen] closed"));
    }

    @Test
    void searchReadsEachFormKeepsATypedIdAndFindsOnlyWithinThirtyTwoChunks() throws IOException {
        // The stronghold at 300, -200 lies within 32 chunks, or 512 blocks, of Steve at 0, 0. The
        // village at 600, 0 is 37.5 chunks out and is not found.
        String out = run("""
                structure minecraft:stronghold 300 -200
                structure minecraft:village_plains 600 0
                biome minecraft:desert 100 100 400 400
                join Steve 0 0
                """ + search("/locate biome minecraft:desert") + search("locate minecraft:stronghold")
                + search("minecraft:strong") + search("structure minecraft:village_plains")
                + search("find minecraft:desert") + "screenshot " + dir.resolve("hint.png"));
        // minecraft:strong is searched as typed rather than completed to the stronghold, so it
        // fails.
        assertTrue(out.contains("""
                [chat] Route set to biome minecraft:desert at 128, 64, 128.
                [screen] closed
                [screen] Navigation
                [chat] Route set to structure minecraft:stronghold at 300, 64, -200.
                [screen] closed
                [screen] Navigation
                [chat] Could not find minecraft:strong nearby.
                [screen] closed
                [screen] Navigation
                [chat] Could not find minecraft:village_plains nearby.
                [screen] closed
                [screen] Navigation
                """));
        assertTrue(out.contains("[text] Try minecraft:stronghold, structure minecraft:village_plains, or biome minecraft:plains"));
    }

    @Test
    void mapDrawsTerrainGridCompassTargetPlayersAndHeading() throws IOException {
        // Steve at 0, 0 is where his heading is drawn, at 213, 120. Alex at 40, -20 lands right of
        // and above it at 235, 113, and the stronghold at 60, 60 lands right of and below it at
        // 246, 157.
        String out = run("structure minecraft:stronghold 60 60\njoin Steve 0 0\nplayer Alex 40 -20\n"
                + search("stronghold") + "key G\ntick\nscreenshot " + dir.resolve("map.png"));
        assertTrue(out.contains("[text] N\n[text] S\n[text] W\n[text] E\n"));
        assertEquals(GRASS, pixel("map.png", 150, 70));
        assertNotEquals(GRASS, pixel("map.png", 213, 70));
        assertEquals(TARGET, pixel("map.png", 246, 157));
        assertEquals(PLAYER_MARKER, pixel("map.png", 235, 113));
        assertEquals(HEADING, pixel("map.png", 213, 120));
        assertEquals(HEADING_TIP, pixel("map.png", 213, 130), "facing south (yaw 0), the heading's wide end points down");
    }

    @Test
    void operatorTeleportsToAClickedPlayer() throws IOException {
        // 235, 113 is Alex's marker for a player at 40, -20 while Steve is at 0, 0, as the map
        // test checks.
        String out = run("join Steve 0 0 op\nplayer Alex 40 -20\nkey G\ntick\nclick 235 113\n");
        assertTrue(out.contains("[chat] Teleported to Alex."));
    }

    @Test
    void teleportIsRefusedToANonOperatorAHiddenTargetAndAnOfflineTarget() throws IOException {
        String out = run("join Steve 0 0\nplayer Alex 40 -20\nkey G\ntick\nclick 235 113\n");
        assertTrue(out.contains("[chat] Only operators can teleport from the map."));
        // Here the hide and the leave both follow the map's opening, so the clicks land on the
        // spots Bob and Alex held then.
        out = run("""
                join Steve 0 0 op
                player Alex 40 -20
                player Bob -40 20 op
                key G
                tick
                as Bob /gmaps hide
                click 191 135
                leave Alex
                click 235 113
                """);
        assertTrue(out.contains("[chat] That player is hidden from the map.\n[chat] That player is no longer online."));
    }

    @Test
    void routeIsDrawnUntilArrivalOrClear() throws IOException {
        // 295, -195 is about seven blocks from the stronghold at 300, -200. That is near enough
        // for the next tick to end the route, so the second render draws nothing.
        String out = run("structure minecraft:stronghold 300 -200\njoin Steve 0 0\n" + search("stronghold") + """
                render
                move 295 -195
                tick
                render
                move 0 0
                """ + search("stronghold") + """
                key G
                tick
                click Clear
                render
                click Close
                """);
        assertTrue(out.contains("[frame] lines_translucent 576 debug_quads 52\n[frame] nothing drawn\n"));
        // Clear removes the route set by the second search, so a render with the screen still open
        // draws nothing.
        assertTrue(out.contains("[screen] Navigation\n[frame] nothing drawn\n[screen] closed"));
    }
}
