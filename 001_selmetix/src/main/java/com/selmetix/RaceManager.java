/*
 * Picks one Race uniformly at random from every enum constant.
 */
package com.selmetix;

import java.util.Random;

public class RaceManager {
    private final Random random = new Random();

    public Race getRandomRace() {
        Race[] races = Race.values();
        return races[random.nextInt(races.length)];
    }
}
