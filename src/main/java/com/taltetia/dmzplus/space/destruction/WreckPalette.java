/*
 * Turns a planet's declared wreck block ids into PALETTE_SLOTS block states matching WreckField's
 * palette indices, falling back to a fixed list when nothing is declared. The static check fails
 * class initialisation if that list and the slot count disagree.
 */
package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.planet.Planet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class WreckPalette {

  private WreckPalette() {}

  private static final List<BlockState> FALLBACK = List.of(
      Blocks.f_50069_.m_49966_(),
      Blocks.f_50652_.m_49966_(),
      Blocks.f_50137_.m_49966_(),
      Blocks.f_50080_.m_49966_());

  private static final Set<ResourceLocation> WARNED = ConcurrentHashMap.newKeySet();

  static {
    if (FALLBACK.size() != WreckField.PALETTE_SLOTS) {
      throw new IllegalStateException("wreck fallback palette has " + FALLBACK.size()
          + " entries but " + WreckField.PALETTE_SLOTS + " slots are drawn from");
    }
  }

  public static List<BlockState> resolve(@Nullable Planet planet) {
    List<ResourceLocation> declared = planet == null ? List.of() : planet.wreckBlocks().orElse(List.of());
    if (declared.isEmpty()) {
      return FALLBACK;
    }

    List<BlockState> resolved = new ArrayList<>(WreckField.PALETTE_SLOTS);
    for (int slot = 0; slot < WreckField.PALETTE_SLOTS; slot++) {
      // Declared ids repeat to fill the slots: with three ids the slots take ids 0, 1, 2, 0, and
      // ids beyond the slot count are ignored.
      ResourceLocation id = declared.get(slot % declared.size());
      Block block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;

      if (block == null) {
        // WARNED is a concurrent set shared across calls, so each unknown id is logged only the
        // first time, and its slot gets the same block as the first fallback entry.
        if (WARNED.add(id)) {
          SpaceModule.LOGGER.warn("Wreck block {} is not registered; using stone in its place.", id);
        }
        resolved.add(Blocks.f_50069_.m_49966_());
        continue;
      }
      resolved.add(block.m_49966_());
    }
    return resolved;
  }
}
