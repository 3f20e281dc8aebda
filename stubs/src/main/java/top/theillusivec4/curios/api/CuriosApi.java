// Stand-in for Curios API top.theillusivec4.curios.api.CuriosApi: per-entity curio stacks (set by a host or test).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, List<ItemStack>> CURIOS = Collections.synchronizedMap(new WeakHashMap<>());

    private CuriosApi() {}

    /** Puts a stack into the entity's curio slot "curio" (stand-in helper). */
    public static void equipCurio(LivingEntity entity, ItemStack stack) {
        CURIOS.computeIfAbsent(entity, e -> new ArrayList<>()).add(stack);
    }

    public static void clearCurios(LivingEntity entity) {
        CURIOS.remove(entity);
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) return LazyOptional.empty();
        // Any non-null entity gets a present handler, backed only by the in-memory list under slot
        // "curio"; real Curios reads the entity's capability, which can be absent.
        ICuriosItemHandler handler = filter -> {
            List<ItemStack> stacks = CURIOS.getOrDefault(entity, List.of());
            for (int i = 0; i < stacks.size(); i++) {
                ItemStack stack = stacks.get(i);
                if (filter.test(stack)) {
                    return Optional.of(new SlotResult(new SlotContext("curio", entity, i, false, true), stack));
                }
            }
            return Optional.empty();
        };
        return LazyOptional.of(() -> handler);
    }
}
