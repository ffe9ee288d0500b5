// Stand-in for the Minecraft server's API.
package org.bukkit;

public enum Material { AIR, BEDROCK, DIRT, END_CRYSTAL, NETHERITE_INGOT, NETHER_STAR, MACE, OAK_TRAPDOOR, IRON_TRAPDOOR }
