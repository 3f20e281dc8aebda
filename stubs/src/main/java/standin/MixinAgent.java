// Stand-in for the part of Forge's loader that applies mixins: a Java agent that boots Mixin + MixinExtras with the
// mod's dmzplus.mixins.json and transforms every class the system class loader defines.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Boots Mixin and MixinExtras with the mod's config from a Java agent, steps Mixin to its DEFAULT
 * phase by reflection, then rewrites each non-skipped class on first definition once
 * StandinMixinService holds a transformer.
 */
public final class MixinAgent {
    public static final String CONFIG = "dmzplus.mixins.json";
    private static final String[] SKIP = {"java", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/", "org/objectweb/"};

    private MixinAgent() { }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                IMixinTransformer transformer = StandinMixinService.transformer;
                if (transformer == null) return null;
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[standin] mixin transform of " + dotted + " failed: " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
