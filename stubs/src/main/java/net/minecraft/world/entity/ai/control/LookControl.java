// Stand-in for Minecraft's LookControl, written for this project: turns a mob's head (and pitch)
// toward the position it was told to look at, by at most the given degrees per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private boolean lookAtRequested;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, yaw speed, pitch limit): at the entity's eyes */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = entity.m_20185_();
        this.wantedY = entity.m_20188_();
        this.wantedZ = entity.m_20189_();
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtRequested = true;
    }

    /** tick */
    public void m_8128_() {
        // Turns once per request and otherwise holds still; Minecraft keeps looking for a short
        // cooldown, else turns the head back toward the body and clamps it.
        if (!lookAtRequested) return;
        lookAtRequested = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        float wantedYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float wantedPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz)));
        mob.f_20885_ = rotateTowards(mob.f_20885_, wantedYaw, yMaxRotSpeed);
        mob.m_146926_(rotateTowards(mob.m_146909_(), wantedPitch, xMaxRotAngle));
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
