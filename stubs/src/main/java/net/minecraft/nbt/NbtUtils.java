// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtUtils: BlockPos and UUID conversions.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** writeBlockPos */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** createUUID: four ints, most significant first */
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        // A null tag gives an IllegalArgumentException naming the missing tag, whereas Minecraft
        // reads the tag's type first and so fails with a NullPointerException.
        if (!(tag instanceof IntArrayTag array) || array.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found "
                    + (tag instanceof IntArrayTag a ? a.size() : "a " + (tag == null ? "missing tag" : tag.getClass().getSimpleName())));
        }
        int[] v = array.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public static CompoundTag writeBlockPos(BlockPos pos) { return m_129224_(pos); }
    public static BlockPos readBlockPos(CompoundTag tag) { return m_129239_(tag); }
    public static IntArrayTag createUUID(UUID uuid) { return m_129226_(uuid); }
    public static UUID loadUUID(Tag tag) { return m_129233_(tag); }
}
