// Stand-in for DragonMineZ 2.1.3 com.dragonminez.client.render.camera.OverShoulderCamera: over-the-shoulder mode flag.
package com.dragonminez.client.render.camera;

public class OverShoulderCamera {
    private static volatile boolean running;

    private OverShoulderCamera() {}

    public static boolean isRunning() { return running; }

    public static void setRunning(boolean value) { running = value; }
}
