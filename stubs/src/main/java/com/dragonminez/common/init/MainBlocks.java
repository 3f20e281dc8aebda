// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.MainBlocks: DMZ's registered blocks (the HTC portal and
// the "earth"/"namek" dragon balls dball1..7 / dballnamek1..7).
package com.dragonminez.common.init;

import java.util.LinkedHashMap;
import java.util.Map;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.block.custom.DragonBallType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MainBlocks {
    public static final DeferredRegister<Block> BLOCK_REGISTER = DeferredRegister.create(ForgeRegistries.BLOCKS, "dragonminez");
    private static final Map<String, RegistryObject<Block>> BY_NAME = new LinkedHashMap<>();

    public static final RegistryObject<Block> TIME_CHAMBER_PORTAL =
            block("time_chamber_portal", () -> new Block(BlockBehaviour.Properties.m_284310_()));

    static {
        for (DragonBallType type : DragonBallType.values()) {
            int star = type.getStars();
            block("dball" + star, () -> new DragonBallBlock(BlockBehaviour.Properties.m_284310_(), "earth", type, false));
            block("dballnamek" + star, () -> new DragonBallBlock(BlockBehaviour.Properties.m_284310_(), "namek", type, true));
        }
    }

    private MainBlocks() {}

    private static RegistryObject<Block> block(String name, java.util.function.Supplier<Block> factory) {
        RegistryObject<Block> object = BLOCK_REGISTER.register(name, factory);
        BY_NAME.put(name, object);
        return object;
    }

    /** The registered block object for a dragonminez block path, or null. */
    public static RegistryObject<Block> getBlockObject(String name) {
        return BY_NAME.get(name);
    }

    public static void register(IEventBus modBus) {
        BLOCK_REGISTER.register(modBus);
    }
}
