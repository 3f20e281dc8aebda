// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.ServerPlayer.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface ServerPlayer {
    UUID getUuid();

    Object getPlayer();
}
