// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.systems.impactframes.ImpactFramesHandler: queued frames.
package com.dragonminez.client.systems.impactframes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImpactFramesHandler {
    private static final List<ImpactFrame> FRAMES = Collections.synchronizedList(new ArrayList<>());

    private ImpactFramesHandler() {}

    public static void addImpactFrame(ImpactFrame frame) {
        FRAMES.add(frame);
    }

    public static List<ImpactFrame> getFrames() {
        synchronized (FRAMES) {
            return List.copyOf(FRAMES);
        }
    }

    public static void clear() {
        FRAMES.clear();
    }
}
