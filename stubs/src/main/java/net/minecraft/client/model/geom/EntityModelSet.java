// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet: bakes a humanoid-shaped part tree
// for any layer (no model files are read).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class EntityModelSet {
    private static final String[] HUMANOID_PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

    public ModelPart m_171103_(ModelLayerLocation layer) {
        Map<String, ModelPart> children = new HashMap<>();
        for (String name : HUMANOID_PARTS) {
            children.put(name, new ModelPart(Map.of()));
        }
        return new ModelPart(children);
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return m_171103_(layer);
    }
}
