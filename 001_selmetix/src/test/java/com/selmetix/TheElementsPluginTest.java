/*
 * Runs the plugin inside the stub Server and checks what its console lines print. Each test loads
 * the plugin from the test class path, then joins players, uses held items, deals damage and runs
 * commands. The test cannot pick a race, so the player helper keeps joining fresh operators until
 * one is given the wanted race. Server.out is cleared by each run, so checks read the string a run
 * returns.
 */
package com.selmetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class TheElementsPluginTest {
    private final Server server = new Server();

    TheElementsPluginTest() throws Exception {
        // Enables the plugin before any console line runs, so its enable message is still in out
        // when the first test reads it.
        server.load(getClass().getClassLoader());
    }

    /** Joins new operators until one gets the race; its stars are in slots 0 and 1. */
    private String player(String race) {
        // Unbounded: it stops only when a join prints the wanted race. For example, AIR0 gets
        // FIRE, then AIR1 gets AIR, and AIR1 is returned. The extra op word makes every one of
        // these players an operator.
        for (int i = 0; ; i++) {
            if (server.run("join " + race + i + " op").contains("Your race is: " + race)) return race + i;
        }
    }

    private String use(String player, int slot) {
        server.run("hold " + player + " " + slot);
        return server.run("use " + player);
    }

    private String look(String name) { return server.run("look " + name); }

    @Test
    void enableAndDisableLog() {
        assertTrue(server.out.toString().contains("[TheElementsPlugin] TheElementsPlugin has been enabled!"));
        // The stub console answers true to every permission, so this refusal does not come from a
        // false hasPermission.
        assertTrue(server.run("/changerace").contains("You do not have the right"));
        server.stop();
        assertTrue(server.out.toString().contains("[TheElementsPlugin] TheElementsPlugin has been disabled!"));
    }

    @Test
    void firstJoinGivesRaceAndEveryJoinGivesStars() {
        String air = player("AIR");
        assertTrue(look(air).endsWith("slot 0: 1 NETHER_STAR §eAIR Ability 1\nslot 1: 1 NETHER_STAR §eAIR Ability 2\n"));
        assertFalse(server.run("join " + air).contains("Welcome"));
        // A rejoin assigns no race again but gives the stars again, and they fill the first free
        // slots: Ability 1 lands in slot 2 and Ability 2 in slot 3.
        assertTrue(look(air).contains("slot 3: 1 NETHER_STAR §eAIR Ability 2"));
    }

    @Test
    void firstAbilityOfEachRace() {
        String air = player("AIR");
        use(air, 0);
        assertTrue(look(air).contains("velocity 0.0 2.0 0.0"));
        String water = player("WATER");
        use(water, 0);
        assertTrue(look(water).contains("effects [DOLPHINS_GRACE 1 for 500 ticks, SPEED 3 for 500 ticks]"));
        String fire = player("FIRE");
        String burst = use(fire, 0);
        assertTrue(burst.contains("Explosion of power 2.5 at 0.0 64.0 0.0 by " + fire));
        // split yields one piece more than there are matches, so 25 pieces means 24 flame prints.
        assertEquals(25, burst.split("10 FLAME at").length);
        // One flame point is 1.5 blocks along -x from the user, who stands at spawn 0 64 0.
        assertTrue(burst.contains("10 FLAME at -1.5 64.0 0.0"));
        String earth = player("EARTH");
        use(earth, 0);
        assertTrue(look(earth).contains("effects [RESISTANCE 1 for 500 ticks]"));
    }

    @Test
    void secondAbilityOfEachRace() {
        server.run("join Ann");
        // Ann stands 3 blocks along +x from spawn, the armor stand 3 along -z and the cow 3 along
        // -x, while every race player uses its ability from spawn.
        server.run("tp Ann 3 64 0");
        server.run("spawn armor_stand 0 64 -3");
        server.run("spawn cow -3 64 0");
        use(player("AIR"), 1);
        use(player("WATER"), 1);
        // Ten ticks put the next hit outside the 10-tick window in LivingEntity.damage, so that
        // hit counts in full.
        server.run("tick 10");
        assertTrue(use(player("FIRE"), 1).contains("10 FLAME at 4.5 64.0 0.0"));
        String hit = "health 10.0, effects [SLOWNESS 20 for 200 ticks, WITHER 1 for 500 ticks]";
        // Each push is the target's offset from spawn plus 2 up; Ann, at +3 x, gets 3.0 2.0 0.0.
        assertTrue(look("Ann").contains("velocity 3.0 2.0 0.0\n" + hit));
        assertTrue(look("armor_stand").endsWith("velocity 0.0 2.0 -3.0\n" + hit + "\n"));
        assertTrue(look("cow").endsWith("velocity 0.0 0.0 0.0\nhealth 14.0, effects [WITHER 1 for 200 ticks]\n"));
        server.run("block 0 66 0 BEDROCK");
        String earth = player("EARTH");
        use(earth, 1);
        assertTrue(look(earth).contains("velocity 0.0 1.1 0.0"));
        // At tick 14 the block at the user's feet is still AIR. One tick later dirt fills 64 to
        // 68, while the bedrock at 66 stays.
        server.run("tick 14");
        assertTrue(server.run("block 0 64 0").endsWith("AIR\n"));
        server.run("tick 1");
        for (int y = 64; y < 70; y++) {
            assertTrue(server.run("block 0 " + y + " 0").endsWith(y == 66 ? "BEDROCK\n" : y < 69 ? "DIRT\n" : "AIR\n"));
        }
    }

    @Test
    void abilityInCooldownOnlySaysTheTimeLeft() {
        String fire = player("FIRE");
        use(fire, 0);
        String again = use(fire, 0);
        assertTrue(again.contains("This ability is currently in cooldown! Remaining time is: 60 seconds"));
        assertFalse(again.contains("Explosion"));
        use(fire, 1);
        assertTrue(use(fire, 1).contains("Remaining time is: 150 seconds"));
    }

    @Test
    void starsOfAnotherRaceOrWithNoNameDoNothing() {
        String earth = player("EARTH");
        server.run("give " + earth + " NETHER_STAR");
        use(earth, 2);
        // Each /changerace gives a race the test cannot choose, so it repeats while the reply
        // still names EARTH; after that, the old EARTH star in slot 0 does nothing.
        while (server.run(earth + " /changerace").contains("to: EARTH")) { }
        use(earth, 0);
        assertTrue(look(earth).contains("effects []"));
    }

    @Test
    void eachRaceIsSparedOnlyItsOwnDamage() {
        Map.of("AIR", "FALL", "WATER", "DROWNING", "FIRE", "FIRE FIRE_TICK LAVA", "EARTH", "SUFFOCATION FALLING_BLOCK").forEach((race, causes) -> {
            String player = player(race);
            for (String cause : causes.split(" ")) {
                assertTrue(server.run("damage " + player + " " + cause + " 5").contains("took no"), cause);
            }
            // One cause outside the race's list must still take the full 5, leaving 15 of 20
            // health.
            assertTrue(server.run("damage " + player + (race.equals("AIR") ? " LAVA" : " FALL") + " 5").contains("health 15.0"), race);
        });
    }

    @Test
    void craftedRaceChangeItemChangesRaceAndIsUsedUpNotPlaced() {
        server.run("join Bob");
        String grid = " END_CRYSTAL NETHERITE_INGOT END_CRYSTAL NETHERITE_INGOT END_CRYSTAL NETHERITE_INGOT END_CRYSTAL NETHERITE_INGOT END_CRYSTAL";
        assertTrue(server.run("craft Bob" + grid).endsWith(": 1 END_CRYSTAL §cRace Change Item\n"));
        // Bob's join stars take slots 0 and 1, so the crafted item sits in slot 2.
        String used = use("Bob", 2);
        assertTrue(used.contains("[Bob] §cYou cannot place this item.\n") && used.contains("The use was cancelled"));
        String race = used.replaceAll("(?s).*\\[Bob] §aYour race has been succesfully changed to: (\\w+).*", "$1");
        // Slot 2 no longer shows, so the item was used up, and the new race's stars fill slots 3
        // and 4.
        assertTrue(look("Bob").endsWith("Ability 2\nslot 3: 1 NETHER_STAR §e" + race + " Ability 1\nslot 4: 1 NETHER_STAR §e" + race + " Ability 2\n"));
    }

    @Test
    void respawnGivesStarsAgain() {
        String water = player("WATER");
        server.run("respawn " + water);
        assertTrue(look(water).contains("slot 3: 1 NETHER_STAR §eWATER Ability 2"));
    }

    @Test
    void changeRaceGivesNewRaceAndItsStars() {
        String fire = player("FIRE");
        while (!server.run(fire + " /changerace").contains("changed to: AIR")) { }
        assertTrue(server.run("damage " + fire + " FALL 5").contains("took no"));
        assertTrue(look(fire).contains("NETHER_STAR §eAIR Ability 2"));
    }

    @Test
    void commandsRefuseConsoleAndPlayersWithoutPermission() {
        server.run("join Ann");
        for (String line : new String[] {"Ann /changerace", "Ann /resetcooldown", "/changerace", "/resetcooldown"}) {
            assertTrue(server.run(line).endsWith("] §cYou do not have the right to use this command!\n"), line);
        }
    }

    @Test
    void resetCooldownClearsEveryPlayersCooldown() {
        String water = player("WATER");
        String earth = player("EARTH");
        use(water, 0);
        use(earth, 0);
        assertTrue(server.run(earth + " /resetcooldown").contains("You have reset the cooldown of all players."));
        assertFalse(use(water, 0).contains("cooldown"));
        assertFalse(use(earth, 0).contains("cooldown"));
    }
}
