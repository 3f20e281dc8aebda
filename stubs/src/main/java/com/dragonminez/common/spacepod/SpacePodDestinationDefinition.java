// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.spacepod.SpacePodDestinationDefinition: a pod-menu entry.
package com.dragonminez.common.spacepod;

import com.google.gson.JsonObject;

public record SpacePodDestinationDefinition(String id, String dimension, String name, boolean translate,
                                            boolean showWhenLocked, int iconIndex, String iconTexture,
                                            SpacePodUnlockExpression unlockRules) {

    /** Parses a destination; throws IllegalArgumentException when id, dimension or name is missing. */
    public static SpacePodDestinationDefinition fromJson(JsonObject json) {
        for (String required : new String[] {"id", "dimension", "name"}) {
            if (!json.has(required) || !json.get(required).isJsonPrimitive()) {
                throw new IllegalArgumentException("space pod destination is missing '" + required + "'");
            }
        }
        return new SpacePodDestinationDefinition(
                json.get("id").getAsString(),
                json.get("dimension").getAsString(),
                json.get("name").getAsString(),
                json.has("translate") && json.get("translate").getAsBoolean(),
                !json.has("show_when_locked") || json.get("show_when_locked").getAsBoolean(),
                json.has("icon_index") ? json.get("icon_index").getAsInt() : 0,
                json.has("icon_texture") ? json.get("icon_texture").getAsString() : null,
                SpacePodUnlockExpression.fromJson(json.has("unlock_rules") && json.get("unlock_rules").isJsonObject()
                        ? json.getAsJsonObject("unlock_rules") : null));
    }
}
