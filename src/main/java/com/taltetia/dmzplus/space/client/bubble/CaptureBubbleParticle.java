/*
 * Particle choices for the capture curtain; the curtain client maps each one to a particle type
 * when drawing.
 */
package com.taltetia.dmzplus.space.client.bubble;

public enum CaptureBubbleParticle {
    GREEN,
    CYAN,
    WHITE,
    SPARK,
    BLUE_FLAME,
    PURPLE
}
