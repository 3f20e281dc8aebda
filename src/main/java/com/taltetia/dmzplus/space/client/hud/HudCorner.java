package com.taltetia.dmzplus.space.client.hud;

/**
 * Which screen corner the pod HUD anchors to.
 */
public enum HudCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
