/*
 * A launch goes on only while the player still rides the pod, stays in the same dimension and took
 * no damage.
 */
package com.taltetia.dmzplus.space.launch;

public final class LaunchRule {

    private LaunchRule() {
    }

    public static boolean shouldContinue(boolean stillRidingPod, boolean sameDimension, boolean tookDamage) {
        return stillRidingPod && sameDimension && !tookDamage;
    }
}
