package com.taltetia.dmzplus.feature.rage;

/**
 * The pure Rage trigger predicates, kept free of Minecraft types. The event wiring lives in
 * {@code RageEvents} and only passes inputs here.
 */
public final class RageTrigger {

    private RageTrigger() {}

    /**
     * Whether a player's death grants Rage to their companions: the victim must be in a party,
     * the killer must not be in the victim's party, and, when required, the death must have a
     * killing entity.
     */
    public static boolean deathGrantsRage(boolean enabled,
                                          boolean victimInParty,
                                          boolean killedByEntity,
                                          boolean killerInVictimParty,
                                          boolean requireHostileKiller) {
        // Checks run in order; the first failing gate decides.
        if (!enabled) return false;
        if (!victimInParty) return false;
        if (killerInVictimParty) return false;
        // With requireHostileKiller off, a death with no killing entity still qualifies.
        return !requireHostileKiller || killedByEntity;
    }

    /** Whether a companion may begin Rage; all gates must pass. */
    public static boolean grieverEligible(boolean companionEligible,
                                           boolean sameDimensionAsVictim,
                                           boolean alive,
                                           boolean hasCharacter,
                                           boolean offCooldown) {
        // All five must be true; the cooldown gate comes from RageCooldown.ready.
        return companionEligible && sameDimensionAsVictim && alive && hasCharacter && offCooldown;
    }
}
