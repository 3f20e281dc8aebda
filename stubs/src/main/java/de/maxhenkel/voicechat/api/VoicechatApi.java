// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.VoicechatApi (marker only).
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {
}
