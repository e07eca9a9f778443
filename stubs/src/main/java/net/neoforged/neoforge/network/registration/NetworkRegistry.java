// Plain stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The registered payload types. Glue for PacketDistributor: {@link #encode} writes a payload with its
 * codec into a new buffer, {@link #handle} reads it back and hands it to the registered handler.
 */
public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler, Set<PacketFlow> flows) {
    }

    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Set<PacketFlow> flows, String version) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload type " + type.id() + " is already registered");
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, flows));
    }

    static Set<ResourceLocation> registeredTypes() {
        return Collections.unmodifiableSet(PAYLOADS.keySet());
    }

    /** Writes the payload with its registered codec into a new buffer, ready to travel in that direction. */
    @SuppressWarnings("unchecked")
    public static RegistryFriendlyByteBuf encode(CustomPacketPayload payload, PacketFlow flow) {
        Registration<CustomPacketPayload> registration = find(payload.type().id(), flow);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        return buffer;
    }

    /** Reads a payload of that type from the buffer and hands it to its handler, the receiving side's player in the context. */
    public static void handle(ResourceLocation id, RegistryFriendlyByteBuf buffer, PacketFlow flow, Player receiver) {
        Registration<CustomPacketPayload> registration = find(id, flow);
        CustomPacketPayload payload = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " was larger than its codec read: " + buffer.readableBytes() + " bytes extra");
        }
        registration.handler().handle(payload, new Context(flow, receiver));
    }

    @SuppressWarnings("unchecked")
    private static Registration<CustomPacketPayload> find(ResourceLocation id, PacketFlow flow) {
        Registration<?> registration = PAYLOADS.get(id);
        if (registration == null) throw new IllegalStateException("Payload type " + id + " is not registered");
        if (!registration.flows().contains(flow)) throw new IllegalStateException("Payload type " + id + " may not travel " + flow);
        return (Registration<CustomPacketPayload>) registration;
    }
}
