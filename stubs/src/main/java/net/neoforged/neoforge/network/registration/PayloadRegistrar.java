// Plain stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.network.registration;

import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** Registers a payload that may travel both ways, with one handler for both. */
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(type, codec, handler, Set.of(PacketFlow.CLIENTBOUND, PacketFlow.SERVERBOUND), version);
        return this;
    }

    /** Glue for the boot test: the ids of every payload type registered so far. */
    public static Set<ResourceLocation> registeredTypes() {
        return NetworkRegistry.registeredTypes();
    }
}
