// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.C2S.GrantWishC2S: the player picks wishes from a
// summoned dragon (mixin target lambda$handle$1 with locals player, allWishes, wishesToGrant and the call
// DragonWishEntity.setGrantedWish(true) before the grants).
package com.dragonminez.common.network.C2S;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class GrantWishC2S {
    private final UUID dragonId;
    private final List<Integer> selectedWishes;

    public GrantWishC2S(UUID dragonId, List<Integer> selectedWishes) {
        this.dragonId = dragonId;
        this.selectedWishes = List.copyOf(selectedWishes);
    }

    public static void handle(GrantWishC2S msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(new Runnable() {
            @Override
            public void run() {
                msg.lambda$handle$1(contextSupplier);
            }
        });
        context.setPacketHandled(true);
    }

    private void lambda$handle$1(Supplier<NetworkEvent.Context> contextSupplier) {
        ServerPlayer player = contextSupplier.get().getSender();
        if (player == null) return;
        Entity entity = player.m_284548_().m_8791_(dragonId);
        if (!(entity instanceof DragonWishEntity dragon) || dragon.hasGrantedWish()) return;
        List<Wish> allWishes = DragonWishRegistry.getWishes(dragon.getDragonDefinitionId());
        List<Wish> wishesToGrant = new ArrayList<>();
        for (int index : selectedWishes) {
            if (index >= 0 && index < allWishes.size()) wishesToGrant.add(allWishes.get(index));
        }
        if (wishesToGrant.isEmpty()) return;
        dragon.setGrantedWish(true);
        for (Wish wish : wishesToGrant) {
            wish.grant(player);
        }
        dragon.m_146870_();
    }
}
