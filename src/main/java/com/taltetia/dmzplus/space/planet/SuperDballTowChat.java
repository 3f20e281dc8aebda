/*
 * Turns the results of towing a Super Dragon Ball into chat sentences for the player. The name
 * method labels a Ball by its number when SuperDballs recognises the id. The grab, swap and
 * release sentences build on name. The announce method sends whatever sentenceFor picks, tagged as
 * space chat, and sends nothing when there is no sentence.
 */
package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.core.DMZPlusChat;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class SuperDballTowChat {

    private static final String TAG = "SPACE";

    private SuperDballTowChat() {}

    public static String name(ResourceLocation ball) {
        OptionalInt number = SuperDballs.numberOf(ball);
        // For example, dmzplus:super_dball_4 becomes "Super Dragon Ball 4"; an id that SuperDballs
        // does not recognise falls back to that id's own text.
        return number.isPresent() ? "Super Dragon Ball " + number.getAsInt() : ball.m_135815_();
    }

    public static String grabbed(ResourceLocation ball) {
        return "you take hold of " + name(ball) + ".";
    }

    public static String swapped(ResourceLocation from, ResourceLocation to) {
        return "you let go of " + name(from) + " and take hold of " + name(to) + ".";
    }

    public static String released(ResourceLocation ball) {
        return "you let go of " + name(ball) + ".";
    }

    public static String refused(SuperDballTow.Refusal refusal) {
        // This switch covers every Refusal constant with no default, so adding a new constant
        // stops compilation until it gets a sentence here.
        return switch (refusal) {
            case NOT_IN_DEEP_SPACE -> "you can only tow a Super Dragon Ball in deep space";
            case UNKNOWN_BALL -> "no such Super Dragon Ball is placed";
            case TOO_FAR -> "too far away.";
            case TOO_WEAK -> "your Battle Power is not enough to move something this big";
        };
    }

    /** Sends the sentence for a toggle, if there is one, tagged as space chat. */
    public static void announce(ServerPlayer player, SuperDballTow.Toggle result) {
        String message = sentenceFor(result);
        // A NOTHING outcome maps to null, so that toggle produces no chat line at all.
        if (message == null) {
            return;
        }
        player.m_213846_(DMZPlusChat.tagged(TAG, Component.m_237113_(message)));
    }

    @Nullable
    public static String sentenceFor(SuperDballTow.Toggle result) {
        return switch (result.outcome()) {
            case NOTHING -> null;
            case GRABBED -> grabbed(result.ball());
            // Here released() is the Ball let go and ball() is the one now held, matching the
            // from, to order that swapped expects.
            case SWAPPED -> swapped(result.released(), result.ball());
            case RELEASED -> released(result.released());
            case REFUSED -> refused(result.refusal());
        };
    }
}
