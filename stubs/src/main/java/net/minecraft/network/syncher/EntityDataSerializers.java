// Stand-in for Minecraft's EntityDataSerializers, written for this project.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    private EntityDataSerializers() {}

    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};
}
