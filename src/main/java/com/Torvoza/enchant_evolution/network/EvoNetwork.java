/*
 * Sets up the mod's one network channel and binds each of its four packet classes to an id, a
 * direction, an encoder, a decoder and a main-thread handler. register must run before any packet
 * is sent, and client and server must register in the same order, because each id comes from the
 * order of the calls.
 */
package com.Torvoza.enchant_evolution.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class EvoNetwork {
    private EvoNetwork() {}

    private static final String PROTOCOL_VERSION = "1";

    /**
     * The client and server checks both accept only a peer whose version string equals "1", so a
     * peer reporting any other version does not match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("enchant_evolution", "main"),
            () -> PROTOCOL_VERSION,
            protocolVersion -> PROTOCOL_VERSION.equals(protocolVersion),
            protocolVersion -> PROTOCOL_VERSION.equals(protocolVersion)
    );

    public static void register() {
        // Ids count up from 0 in call order, so S2CEvoMenuPacket gets 0 and C2SEvoLeftClickPacket
        // gets 3; inserting or reordering a block shifts every id after it.
        int id = 0;

        CHANNEL.messageBuilder(S2CEvoMenuPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CEvoMenuPacket::encode)
                .decoder(S2CEvoMenuPacket::new)
                .consumerMainThread(S2CEvoMenuPacket::handle)
                .add();

        CHANNEL.messageBuilder(C2SSelectBranchPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SSelectBranchPacket::encode)
                .decoder(C2SSelectBranchPacket::new)
                .consumerMainThread(C2SSelectBranchPacket::handle)
                .add();

        CHANNEL.messageBuilder(S2CSpinStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSpinStatePacket::encode)
                .decoder(S2CSpinStatePacket::new)
                .consumerMainThread(S2CSpinStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(C2SEvoLeftClickPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SEvoLeftClickPacket::encode)
                .decoder(C2SEvoLeftClickPacket::new)
                .consumerMainThread(C2SEvoLeftClickPacket::handle)
                .add();
    }
}
