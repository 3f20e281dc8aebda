package com.taltetia.dmzplus.core.npc;

import com.taltetia.dmzplus.DMZPlus;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registered NPCs — the subtree {@code /dmzplus npc} grows.
 *
 * <p>Registration belongs in mod construction: a spec registered after the
 * command tree was built gets no commands until the next {@code /reload},
 * and {@link #register} warns about it.
 */
public final class NpcRegistry {

	/**
	 * Insertion order is kept because it sets the order of the command branches. The map is not
	 * synchronized, so registration belongs on one thread.
	 */
	private static final Map<String, NpcSpec> SPECS = new LinkedHashMap<>();

	/** Set once the command tree has been built. */
	private static boolean treeBuilt;

	private NpcRegistry() {}

	/** Marks the command tree as built; later registrations are warned about. */
	static void markTreeBuilt() {
		// Never reset, so after the first build every registration warns, even across reloads that
		// rebuild the tree.
		treeBuilt = true;
	}

	/** Add an NPC, keyed on its id; a second spec with the same id throws. */
	public static void register(NpcSpec spec) {
		// Only warns. The spec is still stored and gets commands at the next tree build.
		if (treeBuilt) {
			DMZPlus.LOGGER.warn("NPC '{}' registered after the command tree was "
					+ "built. Its commands will not exist until the next /reload. "
					+ "Register during mod construction instead.", spec.id());
		}
		// putIfAbsent keeps the first spec. On a duplicate the map is left unchanged before the
		// throw.
		NpcSpec existing = SPECS.putIfAbsent(spec.id(), spec);
		if (existing != null) {
			throw new IllegalArgumentException("Two NPCs are registered under the "
					+ "id '" + spec.id() + "': " + existing.displayName()
					+ " and " + spec.displayName());
		}
	}

	/** Registered specs, in registration order — unmodifiable. */
	public static Collection<NpcSpec> all() {
		// A view, not a copy: specs registered later show up in it.
		return Collections.unmodifiableCollection(SPECS.values());
	}
}
