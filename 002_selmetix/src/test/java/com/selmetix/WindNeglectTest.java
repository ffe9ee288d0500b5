/*
 * Checks, through the stub Server's console lines, that the plugin stops wind charges, and players
 * with a mace in the main hand, from changing trapdoors, and that it strips trapdoors from a wind
 * explosion's block list.
 */
package com.selmetix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class WindNeglectTest {
    private final Server server = new Server();

    WindNeglectTest() throws Exception {
        server.load(getClass().getClassLoader());
    }

    @Test
    void enableLogs() {
        assertTrue(server.out.toString().contains("[WindNeglect] WindNeglect aktiverat - Trapdoors är nu skyddade."));
    }

    @Test
    void windChargeCannotChangeATrapdoorOnly() {
        server.run("block 0 64 0 IRON_TRAPDOOR");
        assertTrue(server.run("wind 0 64 0").contains("wind_charge's change of IRON_TRAPDOOR was stopped"));
        server.run("block 0 64 0 DIRT");
        assertTrue(server.run("wind 0 64 0").contains("wind_charge's change of DIRT went through"));
    }

    @Test
    void windExplosionDropsEveryTrapdoorAndKeepsOtherBlocks() {
        // All four blocks lie in the 3 by 3 by 3 cube that the wind line gathers around 0 64 0;
        // only bedrock and dirt should stay in the list.
        for (String block : new String[] {"-1 64 0 BEDROCK", "0 64 0 DIRT", "1 64 0 IRON_TRAPDOOR", "0 65 1 OAK_TRAPDOOR"}) {
            server.run("block " + block);
        }
        assertTrue(server.run("wind 0 64 0").endsWith("Exploded: [BEDROCK, DIRT]\n"));
    }

    @Test
    void maceInMainHandCannotChangeATrapdoor() {
        server.run("join Bob");
        server.run("give Bob MACE");
        server.run("block 0 64 0 OAK_TRAPDOOR");
        server.run("block 1 64 0 DIRT");
        assertTrue(server.run("hit Bob 0 64 0").contains("Bob's change of OAK_TRAPDOOR was stopped"));
        assertTrue(server.run("hit Bob 1 64 0").contains("Bob's change of DIRT went through"));
        server.run("give Bob DIRT");
        // Holding slot 1 moves the main hand off the mace, so the same trapdoor change now goes
        // through.
        server.run("hold Bob 1");
        assertTrue(server.run("hit Bob 0 64 0").contains("Bob's change of OAK_TRAPDOOR went through"));
    }
}
