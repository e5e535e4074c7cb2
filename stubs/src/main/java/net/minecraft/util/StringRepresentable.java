// Stand-in for Minecraft's StringRepresentable, written for this project.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
