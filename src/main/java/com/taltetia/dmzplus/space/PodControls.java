package com.taltetia.dmzplus.space;

import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;
import com.taltetia.dmzplus.space.descent.DescentHandler;
import com.taltetia.dmzplus.space.launch.LaunchHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Routes the rocket pod's three manoeuvre binds (launch, descend, cruise)
 * through one resolution: an idle press starts its manoeuvre, a press of a
 * <b>different</b> manoeuvre while one is live aborts the live one, and a
 * repeat press of the <b>active</b> one is ignored. The three handlers stay
 * mutually exclusive because this resolution is the arbiter.
 */
public final class PodControls {
    private PodControls() {}

    /** Handle one manoeuvre bind press for this passenger. */
    public static void press(ServerPlayer player, PodManoeuvre requested) {
        // active() checks launch, then descent, then cruise, so if two handlers ever reported live
        // at once, the earlier one in that order is the one resolved and aborted.
        PodManoeuvre active = active(player);
        PodManoeuvre next = PodManoeuvre.resolve(active, requested);
        // Two presses end here: a repeat of the live manoeuvre, and a NONE request made while
        // idle.
        if (next == active) {
            return;                                  // nothing changes
        }
        // NONE can only come back when something is live and a different bind was pressed. The pod
        // then only stands down; the newly pressed manoeuvre is not started, so it needs a second
        // press.
        if (next == PodManoeuvre.NONE) {
            abort(player, active);                   // stand the pod down
        } else {
            // Reached only from idle, since a live manoeuvre either matches the request (returned
            // above) or resolves to NONE. Here requested equals next.
            start(player, requested);
        }
    }

    /** The manoeuvre currently running for this player, or {@link PodManoeuvre#NONE}. */
    public static PodManoeuvre active(ServerPlayer player) {
        // The check order sets the precedence when reading the live manoeuvre; keep it consistent
        // with the order abort() cancels in.
        if (LaunchHandler.isLaunching(player)) {
            return PodManoeuvre.LAUNCH;
        }
        if (DescentHandler.isDescending(player)) {
            return PodManoeuvre.DESCEND;
        }
        if (AutopilotHandler.isCruising(player)) {
            return PodManoeuvre.CRUISE;
        }
        return PodManoeuvre.NONE;
    }

    // Cancels the running manoeuvre, abandons the autopilot course as well,
    // and tells the player the manoeuvre was aborted.
    private static void abort(ServerPlayer player, PodManoeuvre active) {
        // Called from press() only with a live manoeuvre, so the default branch is not reached
        // from there.
        switch (active) {
            case LAUNCH -> LaunchHandler.cancel(player);
            case DESCEND -> DescentHandler.cancel(player);
            case CRUISE -> AutopilotHandler.cancelCruise(player);
            default -> {
            }
        }
        // The course is abandoned after every abort, including a cancelled launch or descent, not
        // just cruise.
        AutopilotHandler.abandonCourse(player);
        player.m_5661_(Component.m_237115_("message.dmzplus.spacepod.manoeuvre_aborted"), true);
    }

    private static void start(ServerPlayer player, PodManoeuvre requested) {
        // A NONE request never gets here from press(), because idle plus NONE returns early.
        switch (requested) {
            case LAUNCH -> LaunchHandler.requestLaunch(player);
            case DESCEND -> DescentHandler.requestDescent(player);
            case CRUISE -> AutopilotHandler.requestCruise(player);
            default -> {
            }
        }
    }
}
