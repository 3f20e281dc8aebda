package com.taltetia.dmzplus.core;

import java.util.Map;

import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Derives the network channel's protocol version from
 * [modproperties.dmzplus].protocol_version in META-INF/mods.toml.
 * A missing or blank value fails at class load, naming the key, instead of
 * opening a channel that cannot reject a mismatched peer.
 */
public final class NetworkProtocol {

    /** The mods.toml modproperties key this channel's protocol version lives at. */
    static final String PROPERTY_KEY = "protocol_version";

    private NetworkProtocol() {}

    /**
     * Runs from a static initializer, so a throw here reaches callers as an
     * ExceptionInInitializerError from DMZPlusNetwork.
     */
    static String fromModList() {
        IModInfo info = ModList.get()
                .getModContainerById("dmzplus")
                .map(ModContainer::getModInfo)
                .orElseThrow(() -> new IllegalStateException(
                        "Cannot derive the network protocol version: '"
                        + "dmzplus"
                        + "' is absent from the ModList at channel construction. Refusing "
                        + "to register a channel that cannot reject a mismatched peer."));
        return fromModInfo(info);
    }

    static String fromModInfo(IModInfo info) {
        return fromModProperties(info.getModProperties());
    }

    /**
     * A null map is treated like a missing key.
     */
    static String fromModProperties(Map<String, Object> properties) {
        Object raw = properties == null ? null : properties.get(PROPERTY_KEY);
        // Only a non-blank String passes. A non-string value, such as an unquoted number, is
        // rejected rather than converted. Surrounding whitespace on a valid value is kept.
        if (raw instanceof String value && !value.isBlank()) {
            return value;
        }
        throw new IllegalStateException(
                "Cannot derive the network protocol version: [modproperties."
                + "dmzplus"
                + "] in META-INF/mods.toml declares no usable '"
                + PROPERTY_KEY
                + "' (found: "
                + raw
                + "). Refusing to register a channel that cannot reject a mismatched peer.");
    }
}
