// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.render.shader.ClientGravityState: gravity values synced to the
// client for the gravity shader (private static machineGravity is read by an accessor mixin).
package com.dragonminez.client.render.shader;

public class ClientGravityState {
    private static volatile float environmentalGravity = 1f;
    private static volatile float machineGravity;
    private static volatile float worldGravity = 1f;
    private static volatile float penalization;
    private static volatile float resistance = 1f;
    private static volatile int deviceX;
    private static volatile int deviceY;
    private static volatile int deviceZ;
    private static volatile float deviceRadius;
    private static volatile float intensity = 1f;
    private static volatile int flags;

    private ClientGravityState() {}

    public static void update(float environmentalGravity, float worldGravity, float machineGravity, float resistance,
                              float intensity, int deviceX, int deviceY, int deviceZ, float deviceRadius,
                              float penalization, int flags) {
        ClientGravityState.environmentalGravity = environmentalGravity;
        ClientGravityState.worldGravity = worldGravity;
        ClientGravityState.machineGravity = machineGravity;
        ClientGravityState.resistance = resistance;
        ClientGravityState.intensity = intensity;
        ClientGravityState.deviceX = deviceX;
        ClientGravityState.deviceY = deviceY;
        ClientGravityState.deviceZ = deviceZ;
        ClientGravityState.deviceRadius = deviceRadius;
        ClientGravityState.penalization = penalization;
        ClientGravityState.flags = flags;
    }

    public static float getEnvironmentalGravity() { return environmentalGravity; }
    public static float getWorldGravity() { return worldGravity; }
    public static float getResistance() { return resistance; }
    public static float getPenalization() { return penalization; }
    public static float getIntensity() { return intensity; }
    public static int getFlags() { return flags; }
}
