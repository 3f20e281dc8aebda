// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.ShaderInstance: a named shader whose uniforms are
// created on first lookup and remember their values; nothing is compiled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        this.format = format;
    }

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        this.name = name;
        this.format = format;
    }

    /** Placeholder shader (stand-in only). */
    public ShaderInstance(String name) {
        this.name = name;
        this.format = null;
    }

    public Uniform m_173348_(String uniformName) {
        // Any name yields a uniform, created on first lookup; Minecraft returns null for a uniform
        // the shader does not declare.
        return uniforms.computeIfAbsent(uniformName, Uniform::new);
    }

    public Uniform getUniform(String uniformName) {
        return m_173348_(uniformName);
    }

    public String m_7770_() {
        return name;
    }

    public String getName() {
        return name;
    }

    public VertexFormat m_173364_() {
        return format;
    }

    public void m_173363_() {
    }

    public void m_173362_() {
    }

    public void m_173350_(String sampler, Object texture) {
    }

    @Override
    public void close() {
    }
}
