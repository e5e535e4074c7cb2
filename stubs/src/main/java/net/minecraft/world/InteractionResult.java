// Stand-in for Minecraft's InteractionResult, written for this project: the outcome of a use or an
// interaction.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Minecraft's enum also has CONSUME_PARTIAL, which consumesAction counts too.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    /** consumesAction */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }

    /** sidedSuccess: SUCCESS on the client side, CONSUME on the server side */
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
