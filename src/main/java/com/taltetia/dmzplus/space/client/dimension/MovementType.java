/*
 * Enumerates three movement modes: static, following the time of day, and following it reversed.
 */
package com.taltetia.dmzplus.space.client.dimension;

public enum MovementType {
    STATIC,
    TIME_OF_DAY,
    TIME_OF_DAY_REVERSED
}
