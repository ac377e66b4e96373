/*
 * On each client tick the handler refreshes SelectedPokemonCache, and on every 20th tick, when a
 * level and a local player exist, it sends the model id of each custom doll it finds to
 * DollModelInjector.ensure. It looks in the player's inventory, in entities being rendered and in
 * doll block entities of nearby loaded chunks. Logging out clears the cache. The only shared state
 * is the static tick counter, which only the tick handler touches.
 */
package com.bradero.examplemod.client;

import com.bradero.examplemod.bradero;
import com.github.ysbbbbbb.kaleidoscopedoll.block.entity.CustomDollBlockEntity;
import com.github.ysbbbbbb.kaleidoscopedoll.entity.DollEntity;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 클라이언트 주기 스캔으로 인게임 인스턴스(인벤토리·바닥 드롭·착용·월드에 놓인 인형)의 커스텀
 * ID 인형을 감지하면 {@link DollModelInjector#ensure} 로 주입 모델을 준비시킨다.
 */
@EventBusSubscriber(modid = bradero.MODID, value = Dist.CLIENT)
public final class ClientDollModelEvents {
    /** 전체 스캔을 도는 주기(틱). 20 = 1초. */
    private static final int SCAN_INTERVAL_TICKS = 20;
    /** 월드에 놓인 인형 스캔을 도는 청크 반경(플레이어 기준). */
    private static final int CHUNK_RADIUS = 4;

    private ClientDollModelEvents() {}

    /**
     * Incremented before the comparison, so starting from 0 the scan runs on ticks 20, 40, 60 and
     * so on, resetting to 0 each time.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // SelectedPokemonCache는 스캔 주기와 무관하게 매 틱 갱신.
        SelectedPokemonCache.update();

        if (++tickCounter < SCAN_INTERVAL_TICKS) return;
        tickCounter = 0;

        var minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        // With no level or player, such as between worlds, the scan is skipped; the counter has
        // already been reset, so the next try waits another full interval.
        if (level == null || player == null) return;

        scanInventory(player);
        scanEntities(level);
        scanPlacedDolls(level, player);
    }

    /** Drops the selection on leaving a world, so it is not sent from the next one. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        SelectedPokemonCache.clear();
    }
    /** 로컬 플레이어 인벤토리(main/armor/offhand). */
    private static void scanInventory(LocalPlayer player) {
        for (var stack : player.getInventory().items) scanStack(stack);
        for (var stack : player.getInventory().armor) scanStack(stack);
        for (var stack : player.getInventory().offhand) scanStack(stack);
    }

    /** 렌더 대상 엔티티 스캔(바닥 드롭/착용/들기/인형 엔티티). */
    private static void scanEntities(ClientLevel level) {
        // Only entities the client is rendering are checked, and living entities are checked only
        // in head, main hand and offhand.
        for (var entity : level.entitiesForRendering()) {
            if (entity instanceof ItemEntity item) {
                scanStack(item.getItem());
            } else if (entity instanceof LivingEntity living) {
                // 머리에 착용하거나 손에 든 인형.
                scanStack(living.getItemBySlot(EquipmentSlot.HEAD));
                scanStack(living.getMainHandItem());
                scanStack(living.getOffhandItem());
            } else if (entity instanceof DollEntity dollEntity) {
                // 인형 엔티티.
                DollModelInjector.ensure(dollEntity.getCustomDollId());
            }
        }
    }

    /**
     * 플레이어 주변 로드된 청크에서 월드에 놓인 인형(CustomDollBlockEntity)을 찾아
     * 모델을 준비시킨다.
     */
    private static void scanPlacedDolls(ClientLevel level, LocalPlayer player) {
        ChunkPos center = player.chunkPosition();
        // A radius of 4 covers a 9 by 9 square, 81 chunks, centred on the player's chunk.
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                // Passing false returns only chunks that are already loaded, without loading or
                // creating any; the others come back null and are skipped.
                LevelChunk chunk = level.getChunkSource().getChunk(
                        center.x + dx, center.z + dz, false);
                if (chunk == null) continue;
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (blockEntity instanceof CustomDollBlockEntity dollEntity) {
                        DollModelInjector.ensure(dollEntity.getModelId());
                    }
                }
            }
        }
    }

    private static void scanStack(ItemStack stack) {
        // Null and empty stacks are skipped; any other stack counts only if its item is a
        // CustomDollItem, whatever model id it holds.
        if (stack == null || stack.isEmpty()) return;
        if (stack.getItem() instanceof CustomDollItem) {
            DollModelInjector.ensure(CustomDollItem.getModelId(stack));
        }
    }
}
