/*
 * Walks a tree of riders from a root through a caller-given passengers function, without knowing
 * the node type. flatten lists every node in depth-first preorder, root first. seating lists each
 * rider-vehicle pair in that same order. For example, if A carries B and D, and B carries C,
 * flatten gives [A, B, C, D] and seating gives [(B,A), (C,B), (D,A)].
 */
package com.taltetia.dmzplus.space.launch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RideStack {

    private RideStack() {
    }

    public record Seat<T>(T passenger, T vehicle) {
    }

    public static <T> List<T> flatten(T root, Function<T, List<T>> passengers) {
        List<T> out = new ArrayList<>();
        collect(root, passengers, out);
        return out;
    }

    private static <T> void collect(T node, Function<T, List<T>> passengers, List<T> out) {
        out.add(node);
        for (T passenger : passengers.apply(node)) {
            collect(passenger, passengers, out);
        }
    }

    /** Every (rider, vehicle) edge in the pack, roots first. */
    public static <T> List<Seat<T>> seating(T root, Function<T, List<T>> passengers) {
        List<Seat<T>> out = new ArrayList<>();
        collectSeats(root, passengers, out);
        return out;
    }

    /**
     * The root is never a passenger here, so it produces no Seat of its own; a lone root gives an
     * empty list.
     */
    private static <T> void collectSeats(T node, Function<T, List<T>> passengers, List<Seat<T>> out) {
        for (T passenger : passengers.apply(node)) {
            out.add(new Seat<>(passenger, node));
            collectSeats(passenger, passengers, out);
        }
    }
}
