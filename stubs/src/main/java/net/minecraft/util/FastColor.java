// Stand-in for Minecraft 1.20.1 net.minecraft.util.FastColor: packed-colour channel helpers.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        /** alpha */
        public static int m_13655_(int color) { return color >>> 24; }

        /** red */
        public static int m_13665_(int color) { return color >> 16 & 0xFF; }

        /** green */
        public static int m_13667_(int color) { return color >> 8 & 0xFF; }

        /** blue */
        public static int m_13669_(int color) { return color & 0xFF; }

        /** color(a, r, g, b) */
        public static int m_13660_(int alpha, int red, int green, int blue) {
            return alpha << 24 | red << 16 | green << 8 | blue;
        }

        /** multiply */
        public static int m_13657_(int a, int b) {
            return m_13660_(m_13655_(a) * m_13655_(b) / 255, m_13665_(a) * m_13665_(b) / 255,
                    m_13667_(a) * m_13667_(b) / 255, m_13669_(a) * m_13669_(b) / 255);
        }

        /** lerp */
        public static int m_269105_(float delta, int from, int to) {
            return m_13660_(Mth.m_269140_(delta, m_13655_(from), m_13655_(to)),
                    Mth.m_269140_(delta, m_13665_(from), m_13665_(to)),
                    Mth.m_269140_(delta, m_13667_(from), m_13667_(to)),
                    Mth.m_269140_(delta, m_13669_(from), m_13669_(to)));
        }

        public static int alpha(int color) { return m_13655_(color); }
        public static int red(int color) { return m_13665_(color); }
        public static int green(int color) { return m_13667_(color); }
        public static int blue(int color) { return m_13669_(color); }
        public static int color(int a, int r, int g, int b) { return m_13660_(a, r, g, b); }
    }
}
