// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.ContainerLevelAccess: only the members DMZ Plus calls.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
        @Override
        public <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> f) { return Optional.empty(); }
    };
    ContainerLevelAccess f_39287_ = NULL;

    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> f) { return Optional.ofNullable(f.apply(level, pos)); }
        };
    }
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) { return create(level, pos); }

    <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> f);

    default <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return m_6721_(f); }
    default <T> T m_39299_(BiFunction<Level, BlockPos, T> f, T fallback) { return m_6721_(f).orElse(fallback); }
    default <T> T evaluate(BiFunction<Level, BlockPos, T> f, T fallback) { return m_39299_(f, fallback); }
    default void m_39292_(BiConsumer<Level, BlockPos> c) {
        m_6721_((level, pos) -> {
            c.accept(level, pos);
            return Optional.empty();
        });
    }
    default void execute(BiConsumer<Level, BlockPos> c) { m_39292_(c); }
}
