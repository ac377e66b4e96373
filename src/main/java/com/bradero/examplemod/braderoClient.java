/*
 * Client-only entry point: it puts NeoForge's generic configuration screen behind this mod's entry
 * in the mod list, which exposes the registered size config there, and logs once at client setup.
 */
package com.bradero.examplemod;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = bradero.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = bradero.MODID, value = Dist.CLIENT)
public class braderoClient {
    public braderoClient(ModContainer container) {
        // 모드 목록의 설정 화면 등록
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        bradero.LOGGER.info("HELLO FROM CLIENT SETUP");
        bradero.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
