/*
 * Tests DollModelInjector and the client doll scan. Dolls carried, dropped, worn, standing and
 * placed near the player get models injected at scale 1.2, and a placed doll farther away does
 * not. ensure bakes a model in its standing pose. A form id still gets a model, an id with no
 * texture gets none, and a model dropped by a loader reload returns on the next scan.
 */
package com.bradero.examplemod.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradero.examplemod.Game;
import com.github.ysbbbbbb.kaleidoscopedoll.block.entity.CustomDollBlockEntity;
import com.github.ysbbbbbb.kaleidoscopedoll.client.bedrock.BedrockModel;
import com.github.ysbbbbbb.kaleidoscopedoll.client.custom.CustomDollLoader;
import com.github.ysbbbbbb.kaleidoscopedoll.entity.DollEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class DollScanTest {
    private final StandInLoader game = Game.fresh();

    @Test
    void scanInjectsDollsCarriedDroppedWornStandingAndPlacedNearby() {
        // Each source gets its own model id, so each one can be checked separately after the scan.
        game.player.getInventory().add(Game.doll("geometry.wooper.carried"));
        game.clientLevel.addFreshEntity(new ItemEntity(game.clientLevel, 0, 0, 0, Game.doll("geometry.wooper.dropped")));
        LivingEntity mob = new LivingEntity(game.clientLevel);
        mob.setItemSlot(EquipmentSlot.HEAD, Game.doll("geometry.wooper.worn"));
        game.clientLevel.addFreshEntity(mob);
        game.clientLevel.addFreshEntity(new DollEntity(game.clientLevel, "geometry.wooper.standing"));
        // Two placed dolls at different positions: the one at (70, 64, -60) is expected to be
        // scanned and the one at (80, 64, 0) is not.
        game.clientLevel.setBlockEntity(new CustomDollBlockEntity(new BlockPos(70, 64, -60), "geometry.wooper.placed"));
        game.clientLevel.setBlockEntity(new CustomDollBlockEntity(new BlockPos(80, 64, 0), "geometry.wooper.far"));

        Game.scan();

        for (String id : List.of("carried", "dropped", "worn", "standing", "placed")) {
            String modelId = "geometry.wooper." + id;
            assertTrue(CustomDollLoader.MODELS.containsKey(modelId), modelId);
            // The scale is keyed by the model's texture, so it is looked up through TEXTURES
            // rather than by model id.
            assertEquals(1.2f, DollModelInjector.DOLL_SCALES.get(CustomDollLoader.TEXTURES.get(modelId)), modelId);
        }
        assertFalse(CustomDollLoader.MODELS.containsKey("geometry.wooper.far"));
    }

    @Test
    void injectedModelIsBakedInItsStandingPose() {
        // ensure injects a single model directly, with no scan.
        DollModelInjector.ensure("geometry.wooper");
        Map<String, BedrockModel.Bone> bones = CustomDollLoader.MODELS.get("geometry.wooper").getBones();
        // Bones carry the standing pose's rotations: body 7 and head 10 on the first axis, tail 15
        // on the second.
        assertArrayEquals(new float[] {7, 0, 0}, bones.get("body").rotation());
        assertArrayEquals(new float[] {10, 0, 0}, bones.get("head").rotation());
        assertArrayEquals(new float[] {0, 15, 0}, bones.get("tail").rotation(), 1e-4f);
        assertEquals(1, bones.get("head").cubes());
        // gills and gill_right end up with no cubes, while head and gill_left keep one each.
        assertEquals(0, bones.get("gills").cubes());
        assertEquals(0, bones.get("gill_right").cubes());
        assertEquals(1, bones.get("gill_left").cubes());
    }

    @Test
    void formFallbackMissingTextureAndRegistryReload() throws Exception {
        // geometry.foo.bar-form still gets a model, while geometry.bare, which has no texture,
        // gets none.
        DollModelInjector.ensure("geometry.foo.bar-form");
        assertTrue(CustomDollLoader.MODELS.containsKey("geometry.foo.bar-form"));
        DollModelInjector.ensure("geometry.bare");
        assertFalse(CustomDollLoader.MODELS.containsKey("geometry.bare"));

        game.player.getInventory().add(Game.doll("geometry.wooper"));
        Game.scan();
        // Reloading the doll loader drops the injected wooper model, and the next scan restores it
        // because the doll is still in the inventory.
        CustomDollLoader.reload(game.minecraft.getResourceManager());
        assertFalse(CustomDollLoader.MODELS.containsKey("geometry.wooper"));
        Game.scan();
        assertTrue(CustomDollLoader.MODELS.containsKey("geometry.wooper"));
    }
}
