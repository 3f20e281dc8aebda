package com.taltetia.dmzplus.space.client.sky;

/**
 * How a body's surface is modelled.
 *
 * <p>{@code AUTHORED} defers to the renderer's own choice; the other three force
 * one shape.</p>
 */
public enum BodyShapeSetting {
    AUTHORED, FLAT, CUBE, SPHERE
}
