package com.taltetia.dmzplus.core.wish;

import com.dragonminez.common.wish.Wish;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * One DMZ Plus wish for the dragon wish registry. Carries the dragon to attach it to, whether it is
 * currently offered, how many times it can be granted in total (its {@code limit}, where
 * {@code 0}/negative means unlimited), a factory for a fresh instance, and the predicate
 * {@link WishRegistrar} uses to tell whether the wish is already present.
 *
 * <p>All suppliers are evaluated at reconcile time, so the flags and limits reflect the current
 * config rather than being captured when the spec is built.
 */
public record WishSpec(
        String id,
        String dragon,
        BooleanSupplier enabled,
        IntSupplier limit,
        Supplier<Wish> factory,
        Predicate<Wish> matches) {
}
