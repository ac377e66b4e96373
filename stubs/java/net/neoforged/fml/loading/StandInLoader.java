// Stand-in for FML's mod loader and the game loop: constructs the mods, posts the loading events and ticks one shared world.
package net.neoforged.fml.loading;

import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.init.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Loads mods on the physical client as FML does, with an integrated server, and then plays the game
 * loop's part: the client and the server share one world and one player inventory.
 */
public final class StandInLoader {
    private final Path gameDir;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    public final Minecraft minecraft;
    public final ClientLevel clientLevel;
    public final LocalPlayer player;
    public final ServerLevel serverLevel;
    public final ServerPlayer serverPlayer;
    public final MinecraftServer server;

    private StandInLoader(Path gameDir) {
        this.gameDir = gameDir;
        List<Path> packs = new ArrayList<>();
        Path packDir = gameDir.resolve("resourcepacks");
        if (Files.isDirectory(packDir)) {
            try (Stream<Path> list = Files.list(packDir)) {
                list.filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        minecraft = new Minecraft(new User("Dev"), new ResourceManager(packs));
        serverLevel = new ServerLevel(null);
        clientLevel = new ClientLevel(serverLevel);
        Inventory inventory = new Inventory();
        serverPlayer = new ServerPlayer(serverLevel, inventory);
        player = new LocalPlayer(clientLevel, inventory);
        server = new MinecraftServer(serverPlayer);
    }

    /**
     * Starts the game in {@code gameDir} with the given mod classes (the {@code @Mod} and
     * {@code @EventBusSubscriber} classes of the mods' jars), and joins the local player to the world.
     */
    public static StandInLoader start(Path gameDir, Class<?>... modClasses) throws Exception {
        StandInLoader game = new StandInLoader(gameDir);
        ModItems.ITEMS.register(game.container("kaleidoscope_doll").getEventBus());
        for (Class<?> cls : modClasses) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && onClient(mod.dist())) game.construct(cls, game.container(mod.value()));
        }
        for (Class<?> cls : modClasses) {
            EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && onClient(subscriber.value())) {
                game.busFor(cls, game.container(subscriber.modid()).getEventBus()).register(cls);
            }
        }
        game.postToMods(new RegisterEvent(BuiltInRegistries.ITEM));
        game.postToMods(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        game.postToMods(new RegisterEvent(BuiltInRegistries.RECIPE_SERIALIZER));
        game.postToMods(new RegisterPayloadHandlersEvent());
        for (ModConfig config : game.configs()) {
            config.getSpec().load(game.configFile(config));
            game.container(config.getModId()).getEventBus().post(new ModConfigEvent.Loading(config));
        }
        CustomDollLoader.reload(game.minecraft.getResourceManager());
        game.postToMods(new FMLClientSetupEvent());
        ServerLifecycleHooks.setCurrentServer(game.server);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(game.server));
        game.joinWorld();
        return game;
    }

    /** The local player joins the shared world. */
    public void joinWorld() {
        minecraft.level = clientLevel;
        minecraft.player = player;
    }

    /** The local player leaves the world: {@link ClientPlayerNetworkEvent.LoggingOut} is posted. */
    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.level = null;
        minecraft.player = null;
    }

    private static boolean onClient(Dist[] dists) {
        return dists.length == 0 || Arrays.asList(dists).contains(Dist.CLIENT);
    }

    private ModContainer container(String modId) {
        return mods.computeIfAbsent(modId, id -> new ModContainer(id,
                BusBuilder.builder().markerType(IModBusEvent.class).build()));
    }

    /** Constructs a mod class through its constructor, handing it the parameters it declares. */
    private void construct(Class<?> cls, ModContainer container) throws Exception {
        Constructor<?> ctor = cls.getDeclaredConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(type -> type == IEventBus.class
                ? container.getEventBus() : type == ModContainer.class ? container : Dist.CLIENT).toArray();
        ctor.setAccessible(true);
        ctor.newInstance(args);
    }

    /** The mod bus for a class that listens to mod bus events, the game bus otherwise. */
    private IEventBus busFor(Class<?> cls, IEventBus modBus) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)
                    && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return modBus;
            }
        }
        return NeoForge.EVENT_BUS;
    }

    private void postToMods(net.neoforged.bus.api.Event event) {
        for (ModContainer mod : mods.values()) mod.getEventBus().post(event);
    }

    private List<ModConfig> configs() {
        return mods.values().stream().flatMap(mod -> mod.getConfigs().stream()).toList();
    }

    private Path configFile(ModConfig config) {
        return gameDir.resolve("config").resolve(config.getFileName());
    }

    /** Right-click with the item in {@code hand}, as the client does. */
    public void useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) stack.getItem().use(clientLevel, player, hand);
    }

    /** One game tick: the local player's item use, the client tick event, then the server's queued work. */
    public void tick() {
        player.updateUsingItem();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        server.runAllTasks();
    }

    /** Reads every config file again and posts {@link ModConfigEvent.Reloading}. */
    public void reloadConfigs() throws IOException {
        for (ModConfig config : configs()) {
            config.getSpec().load(configFile(config));
            container(config.getModId()).getEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    /** The entries of the creative tab {@code id}. */
    public List<ItemStack> tabContents(ResourceLocation id) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems();
    }

    /** Decodes every {@code data/<ns>/recipe/*.json} through the serializer its {@code type} names. */
    public Map<ResourceLocation, Object> loadRecipes() throws IOException {
        Map<ResourceLocation, Object> recipes = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file
                : minecraft.getResourceManager().listResources("data", "recipe", ".json").entrySet()) {
            try (Reader reader = new InputStreamReader(file.getValue().open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(
                        ResourceLocation.parse(json.get("type").getAsString()));
                if (serializer != null) recipes.put(file.getKey(), serializer.codec().decode(json));
            }
        }
        return recipes;
    }

    /** The screen that the mod list's config button opens for {@code modId}, or null. */
    public Screen openConfigScreen(String modId) {
        ModContainer mod = container(modId);
        return mod.getCustomExtension(IConfigScreenFactory.class).map(f -> f.createScreen(mod, null)).orElse(null);
    }
}
