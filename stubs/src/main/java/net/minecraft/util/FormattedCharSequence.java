// Stand-in for Minecraft's FormattedCharSequence, written for this project.
package net.minecraft.util;

/**
 * Empty here; Minecraft's declares accept(FormattedCharSink).
 */
public interface FormattedCharSequence {
}
