// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.RawAnimation: an ordered list of stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /**
     * Private and string-typed here; GeckoLib's then is public and takes an Animation.LoopType.
     */
    private RawAnimation then(String name, String loop, int count) {
        animationList.add(new Stage(name, loop, count));
        return this;
    }

    public RawAnimation thenPlay(String name) { return then(name, "PLAY_ONCE", 0); }
    public RawAnimation thenLoop(String name) { return then(name, "LOOP", 0); }
    public RawAnimation thenPlayAndHold(String name) { return then(name, "HOLD_ON_LAST_FRAME", 0); }
    public RawAnimation thenWait(int ticks) { return then("internal.wait", "PLAY_ONCE", ticks); }
    public RawAnimation thenPlayXTimes(String name, int times) {
        for (int i = 0; i < times; i++) thenPlay(name);
        return this;
    }

    public List<Stage> getAnimationStages() {
        return animationList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation r && animationList.equals(r.animationList);
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + animationList;
    }

    public record Stage(String animationName, String loopType, int additionalTicks) {
    }
}
