/*
 * An immutable record of cold and heat limits, temperatures and flags, with no behaviour of its
 * own.
 */
package com.taltetia.dmzplus.space.survival;

public record ClimateState(int coldFloor, int heatCeiling, int declared,
                           int voidTemperature, boolean positionalTemperature,
                           boolean sheltered, int roomTemperature) {}
