// Stand-in for Forge 47 net.minecraftforge.event.entity.EntityAttributeModificationEvent (mod bus).
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final List<EntityType<? extends LivingEntity>> types;
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> added = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) {
        this.types = types;
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        added.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        add(entityType, attribute, attribute.getDefaultValue());
    }

    /**
     * Only sees attributes added through this event, while Forge also reports attributes the
     * type's existing supplier already has.
     */
    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        Map<Attribute, Double> forType = added.get(entityType);
        return forType != null && forType.containsKey(attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return new ArrayList<>(types);
    }

    /** What was added, per entity type. */
    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdded() {
        return added;
    }
}
