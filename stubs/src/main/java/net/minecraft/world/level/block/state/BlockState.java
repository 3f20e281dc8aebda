// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState: only the members DMZ Plus calls.
// The codec reads/writes {"Name": block id, "Properties": {name: value}} with ids from ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block.state;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public static final Codec<BlockState> f_61039_ = Codec.mapPair(
                    ResourceLocation.f_135803_.fieldOf("Name"),
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()))
            .codec()
            .comapFlatMap(BlockState::decode, BlockState::encode);

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    private static DataResult<BlockState> decode(Pair<ResourceLocation, Map<String, String>> pair) {
        Block block = ForgeRegistries.BLOCKS.getValue(pair.getFirst());
        if (block == null) {
            return DataResult.error(() -> "Unknown block: " + pair.getFirst());
        }
        BlockState state = block.m_49966_();
        for (Map.Entry<String, String> e : pair.getSecond().entrySet()) {
            Property<?> property = null;
            for (Property<?> p : block.m_49965_().m_61092_()) {
                if (p.m_61708_().equals(e.getKey())) {
                    property = p;
                }
            }
            // Unknown property names fail the decode here; Minecraft's codec ignores keys it does
            // not know.
            if (property == null) {
                return DataResult.error(() -> "Unknown property " + e.getKey() + " of " + pair.getFirst());
            }
            Optional<BlockState> changed = with(state, property, e.getValue());
            // A bad value fails here; Minecraft logs it and keeps the default.
            if (changed.isEmpty()) {
                return DataResult.error(() -> "Bad value " + e.getValue() + " for " + e.getKey());
            }
            state = changed.get();
        }
        return DataResult.success(state);
    }

    private static <T extends Comparable<T>> Optional<BlockState> with(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v));
    }

    private static Pair<ResourceLocation, Map<String, String>> encode(BlockState state) {
        Map<String, String> props = new LinkedHashMap<>();
        for (Property<?> p : state.m_60734_().m_49965_().m_61092_()) {
            props.put(p.m_61708_(), name(state, p));
        }
        return Pair.of(ForgeRegistries.BLOCKS.getKey(state.m_60734_()), props);
    }

    private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }
}
