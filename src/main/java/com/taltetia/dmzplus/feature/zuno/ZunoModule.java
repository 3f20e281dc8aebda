package com.taltetia.dmzplus.feature.zuno;

import com.taltetia.dmzplus.core.npc.NpcRegistry;

import net.minecraftforge.common.MinecraftForge;

/** Entry point for everything about King Zuno: his placement, his NPC entry and the revive wish. */
public final class ZunoModule {

    private ZunoModule() {
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new ZunoPlacement());
        NpcRegistry.register(ZunoNpc.SPEC);
        MinecraftForge.EVENT_BUS.register(new ZunoWish());
    }
}
