/*
 * Sets up the mod's content and wiring: two generic model items, a creative tab, recipes, a
 * client-to-server doll conversion packet, a size config and a server-start log. The items and the
 * tab are static deferred registrations, and the constructor attaches their registers to the mod
 * event bus so that they fill in during registration. The tab's contents read the items lazily
 * through get(), so they are resolved only when the tab is built. A received conversion packet
 * ends in DefaultModelItem.handleConvertRequest on the main game thread. Loading or reloading the
 * size config calls DollModelInjector.invalidate.
 */
package com.bradero.examplemod;

import com.bradero.examplemod.client.DollModelInjector;
import com.bradero.examplemod.config.SizeConfig;
import com.bradero.examplemod.item.DefaultModelItem;
import com.bradero.examplemod.network.ConvertDollPacket;
import com.bradero.examplemod.recipe.ModRecipes;
import com.github.ysbbbbbb.kaleidoscopedoll.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The id given here must equal MODID, which the item and tab registers and the payload registrar
 * all use as their namespace.
 */
@Mod("bradero")
public class bradero {
    public static final String MODID = "bradero";
    public static final Logger LOGGER = LogUtils.getLogger();

    // 아이템 DeferredRegister
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    // 크리에이티브 탭 DeferredRegister
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // 범용 모델용 아이템 (DeferredItem 타입)
    public static final DeferredItem<Item> DEFAULT_MODEL_ITEM =
            ITEMS.register("default_model_item",
                    () -> new DefaultModelItem(new Item.Properties().stacksTo(64), false));

    // 대형 전용 범용 모델 아이템
    public static final DeferredItem<Item> DEFAULT_MODEL_GIANT_ITEM =
            ITEMS.register("default_model_giant_item",
                    () -> new DefaultModelItem(new Item.Properties().stacksTo(64), true));

    /**
     * Placed after the combat tab, the tab lists the two generic items and then two custom doll
     * stacks from the doll library.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> COBBLEMON_TAB =
            CREATIVE_MODE_TABS.register("cobblemon_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.bradero"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> DEFAULT_MODEL_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        output.accept(DEFAULT_MODEL_ITEM.get());
                        output.accept(DEFAULT_MODEL_GIANT_ITEM.get());
                        // Both doll stacks are the same CUSTOM_DOLL item and differ only by the
                        // model id set on them; the giant one adds the _giant suffix to the base
                        // geometry id.
                        ItemStack baseDoll = new ItemStack(ModItems.CUSTOM_DOLL.get());
                        CustomDollItem.setModelId(baseDoll, "geometry.bradero_base");
                        output.accept(baseDoll);
                        ItemStack giantDoll = new ItemStack(ModItems.CUSTOM_DOLL.get());
                        CustomDollItem.setModelId(giantDoll, "geometry.bradero_base_giant");
                        output.accept(giantDoll);
                    }).build());

    /**
     * NeoForge passes the mod event bus and container here, and the registers are attached during
     * construction so that their entries are created when the bus fires its registration events.
     */
    public bradero(IEventBus modEventBus, ModContainer modContainer) {
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModRecipes.register(modEventBus);

        // 모델 변환 C2S 핸들러
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            PayloadRegistrar registrar = event.registrar(MODID);
            registrar.playToServer(
                    ConvertDollPacket.TYPE,
                    ConvertDollPacket.STREAM_CODEC,
                    (packet, ctx) -> {
                        // enqueueWork runs the conversion on the main game thread; a context whose
                        // player is not a ServerPlayer is ignored and nothing is converted.
                        ctx.enqueueWork(() -> {
                            var player = ctx.player();
                            if (player instanceof ServerPlayer serverPlayer) {
                                DefaultModelItem.handleConvertRequest(
                                        serverPlayer,
                                        packet.species(),
                                        packet.giant(),
                                        packet.aspects());
                            }
                        });
                    });
        });

        // Registering the instance rather than the class is what lets the non-static
        // onServerStarting method receive ServerStartingEvent from the game bus.
        NeoForge.EVENT_BUS.register(this);

        // 모델별 크기 설정 파일 (config/bradero-sizes.toml)
        modContainer.registerConfig(ModConfig.Type.COMMON,
                SizeConfig.SPEC, "bradero-sizes.toml");
        // 크기 설정 로드/리로드 시 주입된 모델 무효화
        modEventBus.addListener((ModConfigEvent event) -> {
            // The identity check against SizeConfig.SPEC keeps load or reload events for any other
            // config from triggering invalidation.
            if (event.getConfig().getSpec() == SizeConfig.SPEC) {
                DollModelInjector.invalidate();
            }
        });
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
