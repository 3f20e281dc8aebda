// Stand-in for GeckoLib 4 software.bernie.geckolib.util.GeckoLibUtil.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        AnimatableInstanceCache override = animatable.animatableCacheOverride();
        // GeckoLib instead picks a singleton or per-instance cache subtype.
        return override != null ? override : new AnimatableInstanceCache(animatable);
    }
}
