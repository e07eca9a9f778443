// Plain stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Sends payloads between the integrated server and the one client. A payload is encoded when sent and
 * decoded when it arrives; payloads for a player who is not the client's current player wait for him.
 */
public final class PacketDistributor {
    private record Packet(ResourceLocation id, RegistryFriendlyByteBuf buffer) {}

    private static final Map<UUID, Queue<Packet>> PENDING = new HashMap<>();

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        if (client == null) throw new IllegalStateException("No client player to send " + payload.type().id() + " from");
        for (CustomPacketPayload p : all(payload, payloads)) {
            RegistryFriendlyByteBuf buffer = NetworkRegistry.encode(p, PacketFlow.SERVERBOUND);
            NetworkRegistry.handle(p.type().id(), buffer, PacketFlow.SERVERBOUND, client);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Queue<Packet> queue = PENDING.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>());
        for (CustomPacketPayload p : all(payload, payloads)) {
            queue.add(new Packet(p.type().id(), NetworkRegistry.encode(p, PacketFlow.CLIENTBOUND)));
        }
        Player client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) deliverPending(client);
    }

    /** Glue: hands the payloads waiting for that player, in order, to the client handlers. */
    public static void deliverPending(Player clientPlayer) {
        Queue<Packet> queue = PENDING.get(clientPlayer.getUUID());
        if (queue == null) return;
        Packet packet;
        while ((packet = queue.poll()) != null) {
            NetworkRegistry.handle(packet.id(), packet.buffer(), PacketFlow.CLIENTBOUND, clientPlayer);
        }
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload[] more) {
        List<CustomPacketPayload> list = new ArrayList<>();
        list.add(payload);
        list.addAll(List.of(more));
        return list;
    }
}
