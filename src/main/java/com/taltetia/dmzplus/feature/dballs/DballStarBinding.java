package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;
import com.taltetia.dmzplus.DMZPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/**
 * Guards the lookup between dragon ball stars and their registered blocks.
 *
 * <p>A star whose block registration is missing or not present does not exist
 * this session: it cannot be found, spawned or summoned. The lookups here
 * return {@code null} for such stars and log a warning once per set.
 */
public final class DballStarBinding {

	private DballStarBinding() {}

	// Sets that have already been warned about, so each set is warned once.
	private static final Set<String> warned = ConcurrentHashMap.newKeySet();

	/**
	 * The star a block belongs to within the set, or {@code null}.
	 */
	public static Integer starForBlock(DragonBallSetDefinition set, Block block) {
		if (set == null || block == null) return null;
		// A warning is only considered when nothing matched. A match returns first, even if other
		// stars of the set are unbound.
		boolean sawUnbound = false;
		for (int star : set.getStars()) {
			RegistryObject<Block> registered = set.getRegisteredBlockObjectForStar(star);
			if (registered == null || !registered.isPresent()) {
				sawUnbound = true;
				continue;
			}
			// Blocks are compared by identity with the registered instance.
			if (registered.get() == block) return star;
		}
		if (sawUnbound) warnIfUnbound(set);
		return null;
	}

	/**
	 * The registered block for a star, or {@code null} if the star has no
	 * bound block this session.
	 */
	public static Block blockForStar(DragonBallSetDefinition set, int star) {
		if (set == null) return null;
		RegistryObject<Block> registered = set.getRegisteredBlockObjectForStar(star);
		// A null registration returns null without a warning. Only a registration that is not
		// present triggers one here.
		if (registered == null) return null;
		if (!registered.isPresent()) {
			warnIfUnbound(set);
			return null;
		}
		return registered.get();
	}

	/**
	 * The registry names of the set's stars that have no bound block, in star
	 * order.
	 */
	public static List<String> unboundStarNames(DragonBallSetDefinition set) {
		List<String> unbound = new ArrayList<>();
		if (set == null) return unbound;
		// The stars are copied before sorting so the definition's own list is not reordered.
		// sort(null) uses natural order.
		List<Integer> stars = new ArrayList<>(set.getStars());
		stars.sort(null);
		for (int star : stars) {
			RegistryObject<Block> registered = set.getRegisteredBlockObjectForStar(star);
			if (registered == null || !registered.isPresent()) {
				// The name comes from the registration id when there is one. Otherwise it is built
				// from the star's block registry name under the dragonminez namespace.
				unbound.add(registered != null
						? registered.getId().toString()
						: "dragonminez:" + set.getBlockRegistryNameForStar(star));
			}
		}
		return unbound;
	}

	/**
	 * Returns {@code true} the first time it is asked for a set and
	 * {@code false} after.
	 */
	static boolean firstWarningFor(String setId) {
		// add returns true only the first time an id is added.
		return warned.add(setId);
	}

	private static void warnIfUnbound(DragonBallSetDefinition set) {
		List<String> unbound = unboundStarNames(set);
		// The unbound list is checked first. A set with nothing unbound does not use up its one
		// warning and can still warn later.
		if (unbound.isEmpty() || !firstWarningFor(set.getId())) return;
		DMZPlus.LOGGER.warn(
				"Dragon ball set '{}' has {} of {} star(s) unregistered: {}. "
						+ "Those balls do not exist this session and cannot be found, spawned or summoned."
						+ " DMZ Plus is guarding the lookup so this is not fatal; restarting the game has cleared it every time so far."
						+ " Please keep this log.",
				set.getId(), unbound.size(), set.getStars().size(), String.join(", ", unbound));
	}

	/**
	 * Warns about every bootstrap set that has unbound stars.
	 */
	public static void reportUnboundStars() {
		// Only bootstrap sets are reported.
		for (DragonBallSetDefinition set : DragonBallDefinitions.getBootstrapBallSets()) {
			warnIfUnbound(set);
		}
	}
}
