// Stand-in (no vanilla counterpart): a ResourceManager over the class path's assets/ or data/ folders, read from
// directories and jars alike. Later class-path roots do not override earlier ones.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ClasspathResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;

    public ClasspathResourceManager(PackType type, ClassLoader loader) {
        this.root = type.m_10305_();
        this.loader = loader;
    }

    public ClasspathResourceManager(PackType type) {
        this(type, ClasspathResourceManager.class.getClassLoader());
    }

    private String pathOf(ResourceLocation id) {
        return root + "/" + id.m_135827_() + "/" + id.m_135815_();
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        String path = pathOf(location);
        if (loader.getResource(path) == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource("classpath", () -> openOrThrow(path)));
    }

    private InputStream openOrThrow(String path) throws IOException {
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new java.io.FileNotFoundException(path);
        }
        return in;
    }

    @Override
    public Set<String> m_7187_() {
        Set<String> namespaces = new TreeSet<>();
        for (String entry : allEntries()) {
            int slash = entry.indexOf('/');
            if (slash > 0) {
                namespaces.add(entry.substring(0, slash));
            }
        }
        return namespaces;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (String entry : allEntries()) {
            int slash = entry.indexOf('/');
            if (slash <= 0) {
                continue;
            }
            String ns = entry.substring(0, slash);
            String rest = entry.substring(slash + 1);
            if (!rest.startsWith(path + "/") || !ResourceLocation.isValidNamespace(ns) || !ResourceLocation.isValidPath(rest)) {
                continue;
            }
            ResourceLocation id = new ResourceLocation(ns, rest);
            // The first copy of an id wins here, and openOrThrow also reads the first class-path
            // copy, whereas vanilla's resource manager returns the copy from the last-added pack.
            if (filter.test(id) && !out.containsKey(id)) {
                String full = root + "/" + entry;
                out.put(id, new Resource("classpath", () -> openOrThrow(full)));
            }
        }
        return out;
    }

    /** Every file below the root folder of every class-path entry, as "ns/path". */
    private Set<String> allEntries() {
        Set<String> entries = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile)
                                .forEach(f -> entries.add(dir.relativize(f).toString().replace(File.separatorChar, '/')));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> jarEntries = jar.entries();
                        while (jarEntries.hasMoreElements()) {
                            JarEntry e = jarEntries.nextElement();
                            if (!e.isDirectory() && e.getName().startsWith(root + "/")) {
                                entries.add(e.getName().substring(root.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }
}
