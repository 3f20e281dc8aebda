/*
 * Lays out a deterministic field of wreck fragments around a centre. fragments rolls sizes,
 * offsets and palette slots from one seed, and cellsOf derives each fragment's shape from that
 * seed and the fragment's offset. columns and columnsInCube list the chunk columns a field
 * touches. The same world seed, planet id and spec give the same field, since every value comes
 * from seeded Random draws in a fixed order.
 */
package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.worldgen.AsteroidShape;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class WreckField {

  public static final int PALETTE_SLOTS = 4;

  private WreckField() {}

  public record Fragment(int dx, int dy, int dz,
                         int rx, int ry, int rz,
                         int palette) {}

  public record Column(int x, int z) {}

  public record Spec(int fieldRadius, int count, int sizeMin, int sizeMax) {}

  public static long seedFor(long worldSeed, String planetId) {
    // 0x1F is 31; the product wraps on overflow, and the id's hash separates planets under one
    // world seed.
    return worldSeed * 0x1F + planetId.hashCode();
  }

  /**
   * Rolls the fragments of a field. A fragment whose reach exceeds the field
   * radius is scaled down, and its offset is chosen so it stays inside the field.
   */
  public static List<Fragment> fragments(long seed, Spec spec) {
    Random random = new Random(seed);
    int count = spec.count();
    int sizeMin = spec.sizeMin();
    int sizeMax = spec.sizeMax();

    List<Fragment> out = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      // The bound is clamped to 1, so sizeMax below sizeMin yields sizeMin; with sizes 3 to 5 the
      // draw is nextInt(3), giving 3, 4 or 5.
      int rx = sizeMin + random.nextInt(Math.max(1, sizeMax - sizeMin + 1));
      int ry = Math.max(1, rx / 2);
      int rz = sizeMin + random.nextInt(Math.max(1, sizeMax - sizeMin + 1));

      int reach = (int) Math.ceil(Math.sqrt((double) rx * rx + (double) ry * ry + (double) rz * rz));
      if (reach > spec.fieldRadius()) {
        // Radii 4, 2, 4 reach ceil(6.0) = 6; in a field of radius 5 they scale by 5/6 and truncate
        // to 3, 1, 3, whose reach ceil(sqrt 19) = 5 fits.
        double shrink = (double) spec.fieldRadius() / reach;
        rx = Math.max(1, (int) (rx * shrink));
        ry = Math.max(1, (int) (ry * shrink));
        rz = Math.max(1, (int) (rz * shrink));
        reach = (int) Math.ceil(Math.sqrt((double) rx * rx + (double) ry * ry + (double) rz * rz));
      }
      // Offsets come from a sphere of radius span, so offset plus reach stays within the field;
      // when span is 0 the offset is always 0, 0, 0.
      int span = Math.max(0, spec.fieldRadius() - reach);
      int dx;
      int dy;
      int dz;
      do {
        dx = random.nextInt(2 * span + 1) - span;
        dy = random.nextInt(2 * span + 1) - span;
        dz = random.nextInt(2 * span + 1) - span;
      } while ((long) dx * dx + (long) dy * dy + (long) dz * dz > (long) span * span);

      out.add(new Fragment(dx, dy, dz, rx, ry, rz, random.nextInt(PALETTE_SLOTS)));
    }
    return out;
  }

  public static AsteroidShape.Cells cellsOf(Fragment fragment, long seed) {
    // The offset is mixed into the field seed through three large multipliers, giving each
    // fragment its own shape stream; fragments at the same offset share one.
    Random random = new Random(seed
        ^ (fragment.dx() * 73856093L) ^ (fragment.dy() * 19349663L)
        ^ (fragment.dz() * 83492791L));
    return AsteroidShape.enumerate(fragment.rx(), fragment.ry(), fragment.rz(),
        true, random::nextFloat);
  }

  public static Set<Column> columns(List<Fragment> fragments, int centreX, int centreZ) {
    Set<Column> out = new HashSet<>();
    for (Fragment fragment : fragments) {
      int minX = centreX + fragment.dx() - fragment.rx();
      int maxX = centreX + fragment.dx() + fragment.rx();
      int minZ = centreZ + fragment.dz() - fragment.rz();
      int maxZ = centreZ + fragment.dz() + fragment.rz();
      // Shifting by 4 turns a block coordinate into a 16-block chunk coordinate, flooring
      // negatives; a fragment at dx 10 with rx 8 around centre 0 spans x 2 to 18, chunks 0 and 1.
      for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
        for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
          out.add(new Column(cx, cz));
        }
      }
    }
    return out;
  }

  /**
   * Every chunk column touched by the square footprint of the given half extent
   * around the centre.
   */
  public static Set<Column> columnsInCube(int centreX, int centreZ, int halfExtent) {
    Set<Column> out = new HashSet<>();
    // For centre 0 and half extent 20, x runs from -20 to 20, covering chunks -2 to 1, so 16
    // columns in all.
    for (int cx = (centreX - halfExtent) >> 4; cx <= (centreX + halfExtent) >> 4; cx++) {
      for (int cz = (centreZ - halfExtent) >> 4; cz <= (centreZ + halfExtent) >> 4; cz++) {
        out.add(new Column(cx, cz));
      }
    }
    return out;
  }
}
