// Plain stand-in for NeoForge's net.neoforged.neoforge.network.handling.DirectionalPayloadHandler, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Hands a payload to the client-side or the server-side handler, after the direction it travelled. */
public record DirectionalPayloadHandler<T extends CustomPacketPayload>(IPayloadHandler<T> clientSide,
                                                                       IPayloadHandler<T> serverSide)
        implements IPayloadHandler<T> {
    @Override
    public void handle(T payload, IPayloadContext context) {
        if (context.flow().isClientbound()) clientSide.handle(payload, context);
        else serverSide.handle(payload, context);
    }
}
