// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationController: name, transition length, the
// state handler and the animation it last asked for. process(state) runs the handler.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected int transitionLength;
    protected RawAnimation currentRawAnimation;
    private boolean playing;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> handler) {
        this(animatable, name, 0, handler);
    }

    public AnimationController(T animatable, AnimationStateHandler<T> handler) {
        this(animatable, "base_controller", 0, handler);
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentRawAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public void forceAnimationReset() {
        currentRawAnimation = null;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public int transitionLength() {
        return transitionLength;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Runs the state handler once (the stand-in for GeckoLib's per-frame processing). */
    public PlayState process(AnimationState<T> state) {
        // GeckoLib's process also takes the model and its bones and advances keyframes; this stub
        // only runs the state handler, so no bone moves.
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        playing = result == PlayState.CONTINUE;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
