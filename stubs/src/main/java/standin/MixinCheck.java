// Stand-in host tool (no FML counterpart): reports, per mixin of dmzplus.mixins.json, whether its target classes exist
// and whether each injector, accessor and invoker actually landed in the target's transformed bytecode.
// Run: java [-Ddmzplus.side=CLIENT] -javaagent:<stubs jar> -cp <classpath> standin.MixinCheck (side SERVER: "mixins"
// and "server" lists; CLIENT: "mixins" and "client").
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class MixinCheck {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";

    private MixinCheck() { }

    public static void main(String[] args) throws Exception {
        JsonObject config;
        try (InputStream in = ClassLoader.getSystemResourceAsStream(MixinAgent.CONFIG)) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> mixins = new ArrayList<>();
        boolean client = "CLIENT".equals(StandinMixinService.side());
        for (String list : client ? new String[] {"mixins", "client"} : new String[] {"mixins", "server"}) {
            if (config.has(list)) config.getAsJsonArray(list).forEach(e -> mixins.add(pkg + "." + e.getAsString()));
        }
        System.out.println("side " + StandinMixinService.side() + (client ? "" : " (the \"client\" list is checked with -Ddmzplus.side=CLIENT)"));
        Map<String, List<ClassNode>> byTarget = new LinkedHashMap<>();
        for (String mixin : mixins) {
            ClassNode node = read(mixin);
            if (node == null) { System.out.println("MISSING MIXIN CLASS " + mixin); continue; }
            for (String target : targets(node)) byTarget.computeIfAbsent(target, k -> new ArrayList<>()).add(node);
        }
        int failures = 0;
        for (Map.Entry<String, List<ClassNode>> e : byTarget.entrySet()) {
            String target = e.getKey();
            byte[] original = bytes(target);
            if (original == null) {
                for (ClassNode m : e.getValue()) { System.out.println("FAIL " + simple(m) + ": target class " + target + " not found"); failures++; }
                continue;
            }
            ClassNode out = new ClassNode();
            try {
                byte[] transformed = StandinMixinService.transformer.transformClassBytes(target, target, original);
                new ClassReader(transformed).accept(out, 0);
            } catch (Throwable t) {
                for (ClassNode m : e.getValue()) { System.out.println("FAIL " + simple(m) + " on " + target + ": apply error " + t); failures++; }
                continue;
            }
            for (ClassNode m : e.getValue()) failures += report(m, target, out);
        }
        System.out.println(failures == 0 ? "ALL MIXINS APPLIED" : failures + " problem(s)");
        System.exit(0);
    }

    private static int report(ClassNode mixin, String target, ClassNode out) {
        int failures = 0;
        for (MethodNode method : mixin.methods) {
            List<AnnotationNode> annotations = new ArrayList<>();
            if (method.visibleAnnotations != null) annotations.addAll(method.visibleAnnotations);
            if (method.invisibleAnnotations != null) annotations.addAll(method.invisibleAnnotations);
            for (AnnotationNode a : annotations) {
                String kind = Type.getType(a.desc).getClassName();
                kind = kind.substring(kind.lastIndexOf('.') + 1).replace('$', '.');
                boolean ok;
                if (a.desc.equals(ACCESSOR) || a.desc.equals(INVOKER)) {
                    ok = out.methods.stream().anyMatch(m -> (m.name.equals(method.name) || m.name.startsWith(method.name + "_$")) && m.desc.equals(method.desc));
                } else if (isInjector(a.desc)) {
                    ok = called(out, method.name);
                } else {
                    continue;
                }
                String line = (ok ? "ok   " : "FAIL ") + simple(mixin) + "." + method.name + " @" + kind + " -> " + target + " " + describe(a);
                System.out.println(line);
                if (!ok) failures++;
            }
        }
        return failures;
    }

    private static boolean isInjector(String desc) {
        return desc.startsWith("Lorg/spongepowered/asm/mixin/injection/") && !desc.contains("/At;") && !desc.contains("/Slice;")
                && !desc.contains("/Coerce;") && !desc.contains("/Desc;")
                || desc.startsWith("Lcom/llamalad7/mixinextras/injector/");
    }

    /** True when some method of the transformed class calls (or makes a lambda of) the merged handler. */
    private static boolean called(ClassNode out, String handler) {
        List<String> merged = new ArrayList<>();
        // A handler is matched by its own name or by a name ending in "$" plus it, since Mixin
        // merges injector handlers under a prefixed name. These names are skipped as callers, so a
        // handler that calls another does not count.
        for (MethodNode m : out.methods) if (m.name.equals(handler) || m.name.endsWith("$" + handler)) merged.add(m.name);
        for (MethodNode m : out.methods) {
            if (merged.contains(m.name)) continue;
            for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (insn instanceof MethodInsnNode call && call.owner.equals(out.name) && merged.contains(call.name)) return true;
                if (insn instanceof InvokeDynamicInsnNode indy) {
                    for (Object arg : indy.bsmArgs) if (arg instanceof Handle h && merged.contains(h.getName())) return true;
                }
            }
        }
        return false;
    }

    private static String describe(AnnotationNode a) {
        if (a.values == null) return "";
        for (int i = 0; i + 1 < a.values.size(); i += 2) {
            if (a.values.get(i).equals("method") || a.values.get(i).equals("value")) return String.valueOf(a.values.get(i + 1));
        }
        return "";
    }

    private static List<String> targets(ClassNode mixin) {
        List<String> out = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (mixin.visibleAnnotations != null) annotations.addAll(mixin.visibleAnnotations);
        if (mixin.invisibleAnnotations != null) annotations.addAll(mixin.invisibleAnnotations);
        for (AnnotationNode a : annotations) {
            if (!a.desc.equals(MIXIN) || a.values == null) continue;
            for (int i = 0; i + 1 < a.values.size(); i += 2) {
                Object v = a.values.get(i + 1);
                if (a.values.get(i).equals("value")) for (Object t : (List<?>) v) out.add(((Type) t).getClassName());
                if (a.values.get(i).equals("targets")) for (Object t : (List<?>) v) out.add(((String) t).replace('/', '.'));
            }
        }
        return out;
    }

    private static String simple(ClassNode n) {
        return n.name.substring(n.name.lastIndexOf('/') + 1);
    }

    private static byte[] bytes(String className) throws Exception {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(className.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static ClassNode read(String className) throws Exception {
        byte[] b = bytes(className);
        if (b == null) return null;
        ClassNode node = new ClassNode();
        new ClassReader(b).accept(node, ClassReader.SKIP_CODE);
        return node;
    }
}
