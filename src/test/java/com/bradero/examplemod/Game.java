package com.bradero.examplemod;

import com.bradero.examplemod.client.ClientDollModelEvents;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ysbbbbbb.kaleidoscopedoll.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

/** The game the tests share: the mod started once through the stand-in loader, in a temporary folder. */
public final class Game {
    public static final Path DIR;
    public static final StandInLoader GAME;
    /** The size config the game starts with. */
    public static final String SIZES = "giantMultiplier = 3.0\n";

    static {
        try {
            DIR = Files.createTempDirectory("bradero-test");
            write("config/bradero-sizes.toml", SIZES);
            write("resourcepacks/test/assets/cobblemon/precedence.txt", "pack");
            GAME = StandInLoader.start(DIR, bradero.class, braderoClient.class, ClientDollModelEvents.class);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Game() {}

    public static void write(String path, String text) throws IOException {
        Path file = DIR.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** The game with an empty inventory, world, party and message log, the player in the world. */
    public static StandInLoader fresh() {
        GAME.leaveWorld();
        GAME.joinWorld();
        GAME.player.stopUsingItem();
        GAME.player.getInventory().clearContent();
        GAME.player.messages.clear();
        GAME.serverPlayer.messages.clear();
        GAME.clientLevel.playedSounds.clear();
        GAME.serverLevel.playedSounds.clear();
        List<Entity> entities = new ArrayList<>();
        GAME.clientLevel.entitiesForRendering().forEach(entities::add);
        entities.forEach(GAME.clientLevel::removeEntity);
        CobblemonClient.INSTANCE.getStorage().getParty().getSlots().clear();
        CobblemonClient.INSTANCE.getStorage().setSelectedSlot(0);
        return GAME;
    }

    /** Adds a Pokémon of a known species to the party. */
    public static void party(String species, String... aspects) {
        CobblemonClient.INSTANCE.getStorage().getParty().getSlots()
                .add(new Pokemon(PokemonSpecies.getByName(species), new LinkedHashSet<>(List.of(aspects))));
    }

    /** Right-clicks with the main hand and ticks until the use ends; returns the ticks taken. */
    public static int charge() {
        GAME.useItem(InteractionHand.MAIN_HAND);
        int ticks = 0;
        while (GAME.player.isUsingItem()) {
            GAME.tick();
            ticks++;
        }
        return ticks;
    }

    /** Ticks until the client's doll scan has run once. */
    public static void scan() {
        for (int i = 0; i < 20; i++) GAME.tick();
    }

    public static ItemStack doll(String modelId) {
        ItemStack doll = new ItemStack(ModItems.CUSTOM_DOLL.get());
        CustomDollItem.setModelId(doll, modelId);
        return doll;
    }
}
