// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.network.C2S.ExecuteActionC2S: a key action sent to the
// server (private field "action" is read by DMZ Plus's accessor).
package com.dragonminez.common.network.C2S;

import java.util.function.Supplier;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ExecuteActionC2S {
    public enum ActionType { START_ACTION_CHARGE, STOP_ACTION_CHARGE, INSTANT_TRANSFORM, INSTANT_RELEASE, DESCEND }

    private final ActionType action;

    public ExecuteActionC2S(ActionType action) {
        this.action = action;
    }

    /** Applies the action to the sender's stats as plain state changes. */
    public static void handle(ExecuteActionC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(new Runnable() {
            @Override
            public void run() {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
                if (data == null) return;
                ActionType type = msg.action;
                if (type == ActionType.START_ACTION_CHARGE) {
                    data.getStatus().setActionCharging(true);
                } else if (type == ActionType.STOP_ACTION_CHARGE) {
                    data.getStatus().setActionCharging(false);
                } else if (type == ActionType.INSTANT_TRANSFORM) {
                    data.getResources().setActionCharge(100);
                } else if (type == ActionType.INSTANT_RELEASE) {
                    data.getResources().setPowerRelease(data.getResources().getReleaseLimit());
                }
            }
        });
        context.setPacketHandled(true);
    }
}
