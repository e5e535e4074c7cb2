// Stand-in for Forge's NetworkHooks, written for this project.
package net.minecraftforge.network;

public class NetworkHooks {
}
