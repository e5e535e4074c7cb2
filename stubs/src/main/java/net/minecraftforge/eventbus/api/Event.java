// Stand-in for Forge's Event, written for this project: a posted event that can be cancelled; Result is
// the answer that some events carry.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here, whereas Forge throws UnsupportedOperationException for an
     * event not marked cancelable.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }
}
