// Stand-in for FML's mod file scan: reads the class files of a package on the class path with ASM (without loading
// them) and reports the @Mod class and the @Mod.EventBusSubscriber classes with their bus and Dist values.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModScan {
    static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** One annotated class: its name, @Mod value (mod classes) or modid/bus/dists (subscribers). */
    public record Found(String className, String modId, String bus, List<String> dists) { }

    public final List<Found> mods = new ArrayList<>();
    public final List<Found> subscribers = new ArrayList<>();

    public static ModScan scan(String packageName) throws IOException {
        ModScan scan = new ModScan();
        String prefix = packageName.replace('.', '/') + "/";
        // Only the JVM class path is scanned, not FML's mods folder or its scan data.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            if (Files.isDirectory(path)) {
                Path root = path.resolve(prefix);
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class")).sorted()::iterator) {
                        try (InputStream in = Files.newInputStream(f)) { scan.read(in); }
                    }
                }
            } else if (Files.isRegularFile(path) && entry.endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(path.toFile())) {
                    List<ZipEntry> entries = new ArrayList<>(zip.stream().map(ZipEntry.class::cast).toList());
                    entries.sort((a, b) -> a.getName().compareTo(b.getName()));
                    for (ZipEntry e : entries) {
                        if (e.getName().startsWith(prefix) && e.getName().endsWith(".class")) {
                            try (InputStream in = zip.getInputStream(e)) { scan.read(in); }
                        }
                    }
                }
            }
        }
        return scan;
    }

    private void read(InputStream in) throws IOException {
        ClassReader reader = new ClassReader(in);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals(MOD)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override public void visit(String key, Object value) {
                            if (key.equals("value")) mods.add(new Found(name, (String) value, null, List.of()));
                        }
                    };
                }
                if (!desc.equals(SUBSCRIBER)) return null;
                String[] modId = {""};
                String[] bus = {"FORGE"};
                List<String> dists = new ArrayList<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String key, Object value) { if (key.equals("modid")) modId[0] = (String) value; }
                    @Override public void visitEnum(String key, String d, String value) { if (key.equals("bus")) bus[0] = value; }
                    @Override public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visitEnum(String k, String d, String value) { if (key.equals("value")) dists.add(value); }
                        };
                    }
                    @Override public void visitEnd() {
                        subscribers.add(new Found(name, modId[0], bus[0],
                                dists.isEmpty() ? List.of("CLIENT", "DEDICATED_SERVER") : List.copyOf(dists)));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
