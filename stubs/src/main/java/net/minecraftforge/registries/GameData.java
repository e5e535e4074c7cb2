// Stand-in for Forge's GameData, written for this project.
package net.minecraftforge.registries;

public class GameData {
}
