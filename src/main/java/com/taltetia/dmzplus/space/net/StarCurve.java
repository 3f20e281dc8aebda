package com.taltetia.dmzplus.space.net;

/**
 * The numbers of one star's temperature curve: its centre, core and outer radius, the
 * temperatures at core and edge, and the radius of the star's body.
 */
public record StarCurve(int centreX, int centreZ, int coreRadius, int radius, int coreTemperature, int edgeTemperature, int bodyRadius) {
}
