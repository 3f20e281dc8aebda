// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimatableManager: the animatable's controllers,
// registered through ControllerRegistrar when the manager is created.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Keeps only controllers; GeckoLib's manager also holds bone snapshots, update times and extra
 * data.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        registrar.added.forEach((name, c) -> controllers.put(name, (AnimationController<T>) c));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    public void addController(AnimationController<T> controller) {
        controllers.put(controller.getName(), controller);
    }

    public void removeController(String name) {
        controllers.remove(name);
    }

    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> added = new LinkedHashMap<>();

        public ControllerRegistrar add(AnimationController<?> controller) {
            added.put(controller.getName(), controller);
            return this;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) add(c);
            return this;
        }

        public ControllerRegistrar remove(String name) {
            added.remove(name);
            return this;
        }
    }
}
