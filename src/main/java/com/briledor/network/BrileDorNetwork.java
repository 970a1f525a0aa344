/*
 * Registers the mod's six payloads and handles them on both sides. Clients ask for a dimension's
 * blocked-chunk snapshot or for their own edit permission, and the server replies only to the
 * sender, and only when the named dimension exists and the player is in it. Chunk edits also pass
 * a size check and a permission check. They are applied through BlockedChunkIndex, and the changed
 * chunks are broadcast to every player in that dimension. Client handlers either replace or patch
 * the client-side caches.
 */
package com.briledor.network;

import com.briledor.client.ClientBlockedChunkIndex;
import com.briledor.client.ClientSpawnZonePermissions;
import com.briledor.network.payload.BlockedChunksBatchUpdatePayload;
import com.briledor.network.payload.RequestBlockedChunksPayload;
import com.briledor.network.payload.RequestSpawnZonePermissionsPayload;
import com.briledor.network.payload.SetBlockedChunksPayload;
import com.briledor.network.payload.SyncBlockedChunksPayload;
import com.briledor.network.payload.SyncSpawnZonePermissionsPayload;
import com.briledor.permission.SpawnZonePermissions;
import com.briledor.spawn.BlockedChunkIndex;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class BrileDorNetwork {
    private BrileDorNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides compare this version string when connecting, so a change to any payload's
        // wire layout goes with a new value here.
        PayloadRegistrar registrar = event.registrar("5");
        registrar.playToServer(RequestBlockedChunksPayload.TYPE,
                RequestBlockedChunksPayload.STREAM_CODEC,
                BrileDorNetwork::handleRequestBlockedChunks);
        registrar.playToServer(RequestSpawnZonePermissionsPayload.TYPE,
                RequestSpawnZonePermissionsPayload.STREAM_CODEC,
                BrileDorNetwork::handleRequestSpawnZonePermissions);
        registrar.playToServer(SetBlockedChunksPayload.TYPE,
                SetBlockedChunksPayload.STREAM_CODEC,
                BrileDorNetwork::handleSetBlockedChunks);
        registrar.playToClient(SyncBlockedChunksPayload.TYPE,
                SyncBlockedChunksPayload.STREAM_CODEC,
                BrileDorNetwork::handleSyncBlockedChunks);
        registrar.playToClient(SyncSpawnZonePermissionsPayload.TYPE,
                SyncSpawnZonePermissionsPayload.STREAM_CODEC,
                BrileDorNetwork::handleSyncSpawnZonePermissions);
        registrar.playToClient(BlockedChunksBatchUpdatePayload.TYPE,
                BlockedChunksBatchUpdatePayload.STREAM_CODEC,
                BrileDorNetwork::handleBlockedChunksBatchUpdate);
    }

    private static void handleRequestBlockedChunks(RequestBlockedChunksPayload payload, IPayloadContext context) {
        // Only a server-side sender is acted on; any other player object makes the handler return
        // without replying.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, payload.dimension());
        ServerLevel level = player.getServer().getLevel(dimensionKey);
        // Unknown dimensions and dimensions other than the one the player is in are ignored, so a
        // client can only read its current level's data.
        if (level == null || !player.serverLevel().dimension().equals(dimensionKey)) {
            return;
        }

        // The reply goes only to the requesting connection and carries the full snapshot, which
        // the client uses to replace its cache.
        context.reply(new SyncBlockedChunksPayload(payload.dimension(), BlockedChunkIndex.snapshot(level)));
    }

    private static void handleRequestSpawnZonePermissions(RequestSpawnZonePermissionsPayload payload,
            IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, payload.dimension());
        ServerLevel level = player.getServer().getLevel(dimensionKey);
        if (level == null || !player.serverLevel().dimension().equals(dimensionKey)) {
            return;
        }

        context.reply(new SyncSpawnZonePermissionsPayload(payload.dimension(), SpawnZonePermissions.canEdit(player)));
    }

    private static void handleSetBlockedChunks(SetBlockedChunksPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The decoder already rejects counts above the cap, so an empty edit is the main case
        // dropped here, before any level lookup.
        if (payload.chunks().length == 0 || payload.chunks().length > SetBlockedChunksPayload.MAX_CHUNKS_PER_EDIT) {
            return;
        }

        ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, payload.dimension());
        ServerLevel level = player.getServer().getLevel(dimensionKey);
        if (level == null || !player.serverLevel().dimension().equals(dimensionKey)) {
            return;
        }
        // Permission is checked after the dimension check, so even an editor can change chunks
        // only in the dimension they are in.
        if (!SpawnZonePermissions.canEdit(player)) {
            return;
        }

        // Only the returned array is broadcast, so when it is empty no update is sent.
        long[] changed = BlockedChunkIndex.setBlockedBatch(level, payload.chunks(), payload.blocked());
        if (changed.length == 0) {
            return;
        }
        // Clients decode this with a cap of MAX_CHUNKS_PER_EDIT entries, so the changed array must
        // not exceed that size. One blocked flag covers every chunk, as in the request.
        BlockedChunksBatchUpdatePayload update = new BlockedChunksBatchUpdatePayload(payload.dimension(), changed, payload.blocked());

        // The editor is included, so their own client cache is updated by the same broadcast as
        // everyone else's.
        for (ServerPlayer target : player.getServer().getPlayerList().getPlayers()) {
            if (!target.serverLevel().dimension().equals(dimensionKey)) {
                continue;
            }
            PacketDistributor.sendToPlayer(target, update);
        }
    }

    private static void handleSyncBlockedChunks(SyncBlockedChunksPayload payload, IPayloadContext context) {
        // A full sync overwrites whatever the client held for that dimension.
        ClientBlockedChunkIndex.replace(payload.dimension(), payload.chunks());
    }

    private static void handleSyncSpawnZonePermissions(SyncSpawnZonePermissionsPayload payload, IPayloadContext context) {
        ClientSpawnZonePermissions.replace(payload.dimension(), payload.canEdit());
    }

    private static void handleBlockedChunksBatchUpdate(BlockedChunksBatchUpdatePayload payload, IPayloadContext context) {
        // A batch only patches the listed chunks, all set to the single flag in the payload.
        ClientBlockedChunkIndex.updateBatch(payload.dimension(), payload.chunks(), payload.blocked());
    }
}
