// Stand-in for Forge 47 net.minecraftforge.network.NetworkHooks: opens a menu for a player in-process.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int nextContainerId;

    /** The extra data written by the last openScreen call (what the client-side menu constructor would read). */
    private static FriendlyByteBuf lastExtraData;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extraDataWriter.accept(extra);
        lastExtraData = extra;
        // The id cycles from 1 to 100 on one counter for all players; Forge uses each player's own
        // counter and also sends an open packet.
        nextContainerId = nextContainerId % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(nextContainerId, player.m_150109_(), player);
        if (menu != null) player.f_36096_ = menu;
    }

    public static FriendlyByteBuf lastExtraData() {
        return lastExtraData;
    }
}
