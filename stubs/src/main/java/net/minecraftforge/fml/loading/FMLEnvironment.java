// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLEnvironment: fields a host may set.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = true;
    public static String naming = "srg";

    private FMLEnvironment() {
    }
}
