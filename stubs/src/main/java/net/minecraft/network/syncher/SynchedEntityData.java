// Stand-in for Minecraft's SynchedEntityData, written for this project.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
