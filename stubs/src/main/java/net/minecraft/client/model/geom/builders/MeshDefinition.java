// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.MeshDefinition: named parts only.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashSet;
import java.util.Set;

public class MeshDefinition {
    /**
     * Keeps only part names, while the game's class holds a PartDefinition tree.
     */
    private final Set<String> parts = new LinkedHashSet<>();
    private CubeDeformation deformation = CubeDeformation.f_171458_;

    public Set<String> parts() {
        return parts;
    }

    public MeshDefinition addPart(String name) {
        parts.add(name);
        return this;
    }

    public CubeDeformation deformation() {
        return deformation;
    }

    public void setDeformation(CubeDeformation deformation) {
        this.deformation = deformation;
    }
}
