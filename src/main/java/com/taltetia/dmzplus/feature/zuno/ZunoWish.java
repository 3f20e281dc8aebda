package com.taltetia.dmzplus.feature.zuno;

import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.wishes.CommandWish;
import com.taltetia.dmzplus.core.DMZPlusChat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The dragon wish that brings King Zuno back.
 *
 * <p>It is added as a command wish to the dragons that already exist, and it runs the revive
 * command for the wishing player.</p>
 *
 * <p>Whether the wish can be used is decided by the same check the revive command uses, so the
 * command and the wish gate both read {@link ZunoPlacement#wouldRefuseRevive}.</p>
 */
public final class ZunoWish {

    /**
     * Only these dragons get the wish. A dragon missing from the registry is skipped.
     */
    private static final String[] DRAGONS = {"shenron", "porunga"};

    /**
     * No player argument here, so it matches revive commands with any target.
     */
    private static final String REVIVE_PROBE = "dmzplus npc zuno revive";
    private static final String REVIVE_COMMAND = REVIVE_PROBE + " %player%";

    private static final CommandWish REVIVE_ZUNO = new CommandWish(
            "Revive King Zuno",
            "Bring the man who knows everything back to his seat.",
            new String[]{REVIVE_COMMAND});

    /**
     * The refusal for a selection that would just spend a wish for nothing, or {@code null}.
     *
     * <p>Only a selection of exactly one revive wish is checked.</p>
     */
    @Nullable
    public static ZunoPlacement.Refusal wastedRefusal(MinecraftServer server, List<Wish> selection) {
        // A selection of more than one wish passes unchecked, even if it contains the revive wish.
        if (server == null || selection.size() != 1) return null;
        Wish wish = selection.get(0);
        if (!isReviveWish(wish)) return null;
        return ZunoPlacement.wouldRefuseRevive(server);
    }

    /**
     * A wish matches by identity, or if it is of type "command" and its JSON text contains the
     * probe anywhere.
     */
    private static boolean isReviveWish(Wish wish) {
        if (wish == REVIVE_ZUNO) return true;
        // A revive wish defined elsewhere, recognised by its command.
        return "command".equals(wish.getType())
                && wish.toJson().contains(REVIVE_PROBE);
    }

    /**
     * Tells the player why the wish would be wasted.
     */
    public static void explainWasted(ServerPlayer player, ZunoPlacement.Refusal refusal) {
        player.sendSystemMessage(DMZPlusChat.tagged("NPCs",
                Component.literal(refusal.message())
                        .withStyle(ChatFormatting.RED)));
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        ensureWish();
    }

    /**
     * Re-adds the wish whenever datapacks are synced, in case the wish registry was replaced.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // HIGH priority runs this ahead of default-priority listeners of the same event.
        ensureWish();
    }

    private static void ensureWish() {
        // The registry map and its lists are never changed in place. A new map replaces them only
        // when a dragon lacked the wish, so repeated calls do nothing.
        Map<String, List<Wish>> current = DragonWishRegistry.getServerWishes();
        Map<String, List<Wish>> updated = null;
        for (String dragon : DRAGONS) {
            List<Wish> wishes = current.get(dragon);
            if (wishes == null) continue;
            boolean present = wishes.stream().anyMatch(ZunoWish::isReviveWish);
            if (present) continue;
            if (updated == null) updated = new LinkedHashMap<>(current);
            List<Wish> merged = new ArrayList<>(wishes);
            merged.add(REVIVE_ZUNO);
            // The merged list is stored as an unmodifiable copy.
            updated.put(dragon, List.copyOf(merged));
        }
        if (updated != null) DragonWishRegistry.setServerWishes(updated);
    }
}
