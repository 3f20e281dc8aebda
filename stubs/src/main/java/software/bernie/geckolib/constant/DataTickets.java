// Stand-in for GeckoLib 4 software.bernie.geckolib.constant.DataTickets (the tickets DMZ Plus and DragonMineZ read).
package software.bernie.geckolib.constant;

import net.minecraft.world.entity.EquipmentSlot;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Only three tickets; GeckoLib's class defines many more.
 */
public final class DataTickets {
    public static final DataTicket<Double> TICK = new DataTicket<>("tick", Double.class);
    public static final DataTicket<EntityModelData> ENTITY_MODEL_DATA = new DataTicket<>("entity_model_data", EntityModelData.class);
    public static final DataTicket<EquipmentSlot> EQUIPMENT_SLOT = new DataTicket<>("equipment_slot", EquipmentSlot.class);

    private DataTickets() {
    }
}
