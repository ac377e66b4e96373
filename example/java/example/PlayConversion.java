/*
 * Runs the mod end to end from the command line and prints what a player would see. It parses the
 * flags, then starts StandInLoader with the mod's common and client entry classes and the doll
 * model events. It prints the mod's items with their names and tooltips, the creative tab contents
 * and the config screen lines. Next it optionally adds one Pokémon to the client party, puts a
 * conversion item in the main hand, uses it and ticks until the use ends, then prints the sounds,
 * chat messages and inventory that result. Last, it ticks twenty more times and lists the doll
 * models with their textures and scales; all steps share the one loader returned by start.
 */
package example;

import com.bradero.examplemod.bradero;
import com.bradero.examplemod.braderoClient;
import com.bradero.examplemod.client.ClientDollModelEvents;
import com.bradero.examplemod.client.DollModelInjector;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/**
 * Starts the mod through the stand-in loader and plays one conversion, printing what a player sees.
 *
 * <p>Arguments: {@code [--giant] [--empty] [--game <folder>] [species [aspect...]]}; the species
 * defaults to the stand-in Cobblemon's sample, {@code wooper}.
 */
public final class PlayConversion {
    private PlayConversion() {}

    /**
     * Flags may appear anywhere among the arguments, and every other argument goes into words in
     * order, so "--giant wooper shiny" gives species wooper, aspect shiny and the giant item.
     */
    public static void main(String[] args) throws Exception {
        boolean giant = false;
        boolean empty = false;
        Path gameDir = null;
        List<String> words = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--giant" -> giant = true;
                case "--empty" -> empty = true;
                // --game takes the following argument as the folder, and the ++i makes the loop
                // skip that argument.
                case "--game" -> gameDir = Path.of(args[++i]);
                default -> words.add(args[i]);
            }
        }
        // Without --game a new empty temporary folder is used, so the run starts with no config
        // files or resource packs in it.
        if (gameDir == null) gameDir = Files.createTempDirectory("bradero-game");
        StandInLoader game = StandInLoader.start(gameDir,
                bradero.class, braderoClient.class, ClientDollModelEvents.class);

        System.out.println("== Items");
        // Only ids in the mod's namespace are listed, and each gets a new one-item stack, so the
        // tooltip reflects the bare item.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals(bradero.MODID)) {
                // The name key is built as item.bradero.<path>, so bradero:default_model_item
                // looks up item.bradero.default_model_item.
                System.out.println(id + "  \"" + Component.translatable("item.bradero." + id.getPath()) + "\"");
                List<Component> tooltip = new ArrayList<>();
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id));
                // TooltipContext.EMPTY and TooltipFlag.NORMAL ask for the tooltip with no world
                // context and without advanced details.
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                tooltip.forEach(line -> System.out.println("  tooltip (" + line.getStyle() + "): " + line));
            }
        }
        ResourceLocation tabId = ResourceLocation.fromNamespaceAndPath(bradero.MODID, "cobblemon_tab");
        System.out.println("== Creative tab \"" + BuiltInRegistries.CREATIVE_MODE_TAB.get(tabId).getDisplayName() + "\"");
        // describe adds the doll model id for stacks that carry one, so the tab's base dolls can
        // be told apart from the conversion items.
        game.tabContents(tabId).forEach(stack -> System.out.println("  " + describe(stack)));
        Screen screen = game.openConfigScreen(bradero.MODID);
        System.out.println("== Config screen " + screen.getClass().getSimpleName());
        ((ConfigurationScreen) screen).lines().forEach(line -> System.out.println("  " + line));

        // The first word is the species, defaulting to wooper, and the remaining words become
        // aspects, whose order the LinkedHashSet keeps.
        String species = words.isEmpty() ? "wooper" : words.get(0);
        if (!empty) {
            CobblemonClient.INSTANCE.getStorage().getParty().getSlots().add(new Pokemon(
                    PokemonSpecies.getByName(species), new LinkedHashSet<>(words.stream().skip(1).toList())));
        }
        // When words were given the heading shows all of them, so aspects are printed along with
        // the species.
        System.out.println("== Party: " + (empty ? "empty" : words.isEmpty() ? species : String.join(" ", words)));
        // --giant picks the giant conversion item, whose doll id adds _giant after the species,
        // for example geometry.wooper_giant.
        game.player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack((giant ? bradero.DEFAULT_MODEL_GIANT_ITEM : bradero.DEFAULT_MODEL_ITEM).get()));
        game.useItem(InteractionHand.MAIN_HAND);
        int ticks = 0;
        // The use ends on its own once the charge completes, and ticks counts how long that took,
        // 33 for the wooper in ConversionTest.
        while (game.player.isUsingItem()) {
            game.tick();
            ticks++;
        }
        System.out.println("== Charged for " + ticks + " ticks; sounds:");
        // Client and server levels keep separate sound logs: the charge chimes land on the client
        // level and the completion sound on the server level.
        game.clientLevel.playedSounds.forEach(sound -> System.out.println("  " + sound));
        game.serverLevel.playedSounds.forEach(sound -> System.out.println("  " + sound));
        // Client player messages carry notices such as the empty-party warning, while server
        // player messages carry the conversion result.
        game.player.messages.forEach(m -> System.out.println("== Message (" + m.getStyle() + "): " + m));
        game.serverPlayer.messages.forEach(m -> System.out.println("== Message (" + m.getStyle() + "): " + m));
        System.out.println("== Inventory");
        for (ItemStack stack : game.player.getInventory().items) {
            if (!stack.isEmpty()) System.out.println("  " + describe(stack));
        }

        // Twenty ticks, as in Game.scan, give the client doll scan time to run, so dolls now in
        // the inventory get their models injected.
        for (int i = 0; i < 20; i++) game.tick();
        System.out.println("== Doll models after the scan");
        // The ids are sorted for a stable listing, and the scale is looked up by the model's
        // texture rather than by its id.
        CustomDollLoader.MODELS.keySet().stream().sorted().forEach(id -> {
            ResourceLocation texture = CustomDollLoader.TEXTURES.get(id);
            System.out.println("  " + id + "  texture " + texture + "  scale " + DollModelInjector.DOLL_SCALES.get(texture));
        });
    }

    /**
     * Formats the count and item id, and adds the model id only when getModelId returns non-null,
     * e.g. "2 bradero:default_model_item".
     */
    private static String describe(ItemStack stack) {
        String model = CustomDollItem.getModelId(stack);
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (model == null ? "" : "  model " + model);
    }
}
