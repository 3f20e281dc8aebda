package com.taltetia.dmzplus.feature.dballs;

import com.dragonminez.common.dragonball.DragonBallDefinitions;
import com.dragonminez.common.dragonball.DragonBallSetDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Works out which dragon ball sets are affected when a dimension is lost.
 *
 * <p>Candidates are the sets defined for the doomed dimension; each is judged by
 * whether any of its other valid dimensions is still enterable. Sets without any
 * valid dimensions are skipped.
 */
public final class DballPlanetImpact {

    private DballPlanetImpact() {}

    /**
     * Ids of sets that would have no other enterable dimension left if
     * {@code doomed} were lost.
     *
     * @param doomed     the dimension about to be lost
     * @param enterable  whether a dimension can still be entered
     */
    public static List<String> setsStrandedBy(ResourceKey<Level> doomed,
                                              Predicate<ResourceLocation> enterable) {
        List<String> stranded = new ArrayList<>();
        // Only sets valid in the doomed dimension are candidates.
        for (DragonBallSetDefinition set : DragonBallDefinitions.getBallSetsForDimension(doomed)) {
            Set<ResourceLocation> valid = set.getValidDimensions();
            // Sets with no valid dimensions appear in neither result.
            if (valid == null || valid.isEmpty()) continue;

            // The doomed dimension itself never counts as a survivor.
            boolean hasSurvivor = valid.stream()
                    .filter(id -> !id.equals(doomed.m_135782_()))
                    .anyMatch(enterable);
            // E.g. valid {A, doomed} with A not enterable is stranded, and so is valid {doomed}
            // alone, since no other dimension is left.
            if (!hasSurvivor) {
                stranded.add(set.getId());
            }
        }
        return stranded;
    }

    /**
     * Ids of sets valid in {@code doomed} that still have at least one other
     * enterable dimension, were {@code doomed} lost.
     */
    public static List<String> setsDisturbedBy(ResourceKey<Level> doomed,
                                               Predicate<ResourceLocation> enterable) {
        List<String> disturbed = new ArrayList<>();
        for (DragonBallSetDefinition set : DragonBallDefinitions.getBallSetsForDimension(doomed)) {
            Set<ResourceLocation> valid = set.getValidDimensions();
            if (valid == null || valid.isEmpty()) continue;

            boolean hasSurvivor = valid.stream()
                    .filter(id -> !id.equals(doomed.m_135782_()))
                    .anyMatch(enterable);
            // The exact complement of setsStrandedBy over the same candidates, so each candidate
            // set lands in exactly one of the two lists.
            if (hasSurvivor) {
                disturbed.add(set.getId());
            }
        }
        return disturbed;
    }
}
