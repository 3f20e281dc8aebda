// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationProcessor: the model's bones by name
// (a bone is created the first time it is asked for, since no geo.json is loaded).
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    public CoreGeoBone getBone(String boneName) {
        return bones.computeIfAbsent(boneName, GeoBone::new);
    }

    public void registerGeoBone(CoreGeoBone bone) {
        bones.put(bone.getName(), bone);
    }

    public Map<String, CoreGeoBone> getRegisteredBones() {
        return bones;
    }
}
