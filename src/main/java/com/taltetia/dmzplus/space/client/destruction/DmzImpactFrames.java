package com.taltetia.dmzplus.space.client.destruction;

import com.dragonminez.client.systems.impactframes.ImpactFrame;
import com.dragonminez.client.systems.impactframes.ImpactFramesHandler;
import com.taltetia.dmzplus.space.SpaceModule;

/**
 * Plays a DragonMineZ impact frame. Whether DragonMineZ has a usable
 * impact-frame system is found out on the first attempt; after one failure
 * it is not tried again.
 */
public final class DmzImpactFrames {

    private DmzImpactFrames() {}

    private static Boolean available = null; // null until the first attempt tells whether the system works.

    /**
     * @param ticks  how long the frame lasts.
     * @param invert passed through to the impact frame.
     */
    public static void play(int ticks, boolean invert) {
        // Once a failure is recorded, calls return here silently until the game restarts. A
        // success does not stop the next call from trying again.
        if (Boolean.FALSE.equals(available)) return;
        try {
            trigger(ticks, invert);
            available = Boolean.TRUE;
        } catch (Throwable t) {
            available = Boolean.FALSE;
            SpaceModule.LOGGER.warn("DragonMineZ has no usable impact-frame system, so a dying planet will flash without one. "
                    + "Everything else about the death sequence is unaffected.", t);
        }
    }

    private static void trigger(int ticks, boolean invert) {
        ImpactFramesHandler.addImpactFrame(new ImpactFrame(
                THRESHOLD, THRESHOLD_LERP, ticks, invert));
    }

    private static final float THRESHOLD = 0.55f;
    private static final float THRESHOLD_LERP = 0f;
}
