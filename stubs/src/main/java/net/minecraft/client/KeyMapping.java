// Stand-in for Minecraft's KeyMapping, written for this project: a named key binding to a GLFW key,
// counting the presses not yet consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    /** matches(keyCode, scanCode) */
    public boolean m_90832_(int keyCode, int scanCode) {
        // Ignores scanCode, which Minecraft compares for keys bound by scan code.
        return keyCode == this.keyCode;
    }

    /** consumeClick: true once per press not yet consumed */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    void click() {
        clickCount++;
    }
}
