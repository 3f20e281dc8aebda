package com.taltetia.dmzplus.feature.dballs;

/**
 * The rule for where a Dragon Ball may go.
 */
public final class DballStorageRules {

	/** Where the item would land. */
	public enum Destination {
		/** A slot in the player's own inventory. */
		PLAYER_INVENTORY,
		/** A storage container. */
		CONTAINER
	}

	private DballStorageRules() {}

	/**
	 * Whether the destination may accept the item. Only Dragon Balls are ever
	 * refused, and only outside the player's inventory while the feature is
	 * enabled.
	 */
	public static boolean mayAccept(boolean featureEnabled, boolean isDragonBall, Destination destination) {
		// Non-balls are always accepted, and so is everything when the feature is off. A ball with
		// the feature on is accepted only into the player's inventory.
		if (!featureEnabled || !isDragonBall) return true;
		return destination == Destination.PLAYER_INVENTORY;
	}
}
