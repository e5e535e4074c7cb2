// Stand-in for Forge's FMLCommonSetupEvent, written for this project.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
