package com.bradero.examplemod.item;

import com.bradero.examplemod.client.SelectedPokemonCache;
import com.bradero.examplemod.compat.CobblemonResources;
import com.bradero.examplemod.network.ConvertDollPacket;
import com.github.ysbbbbbb.kaleidoscopedoll.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopedoll.item.CustomDollItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Conversion item for small or giant dolls, selected by the {@code giant} flag.
 *
 * <p>Hold right-click and the item plays a rising {@code note_block.chime} every 15 ticks; at the
 * {@value #CHARGE_TICKS} tick mark the client sends the selected species to the server, which
 * replaces the held item with a doll via {@link #handleConvertRequest}.
 */
public class DefaultModelItem extends Item {

    /**
     * Used both as the trigger tick and as the divisor for the chime pitch ramp.
     */
    public static final int CHARGE_TICKS = 32;

    /**
     * Long enough that use never ends by itself. elapsed in onUseTick is measured against this
     * value, so it must match getUseDuration.
     */
    private static final int MAX_USE_DURATION = 72000;

    private static final String MODEL_PREFIX = "geometry.";
    private static final String GIANT_SUFFIX = "_giant";

    private final boolean giant;

    public DefaultModelItem(Properties properties, boolean giant) {
        super(properties);
        this.giant = giant;
    }

    public boolean isGiant() {
        return this.giant;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return MAX_USE_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        player.startUsingItem(hand);
        if (level.isClientSide) {
            // Initial chime when the charge starts.
            level.playSound(player, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS, 0.6F, 0.8F);
        }
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        int elapsed = MAX_USE_DURATION - remainingUseDuration;
        // Tick 0 is skipped, so no chime plays at elapsed 0; use() already played the start sound.
        if (elapsed <= 0 || stack.isEmpty()) {
            return;
        }

        // Client-side: ramp up the chime every 15 ticks until the charge window closes.
        if (level.isClientSide) {
            playChargeEffects(level, entity, elapsed);
            // Once the full charge duration is reached, stop using the item and send the
            // conversion request.
            if (elapsed >= CHARGE_TICKS) {
                // Use is stopped before sending so that later ticks at or past CHARGE_TICKS do not
                // send the request again.
                entity.stopUsingItem();
                if (entity instanceof Player player) {
                    String species = resolveSpecies();
                    if (species == null || species.isEmpty()) {
                        player.displayClientMessage(
                                Component.translatable("message.bradero.no_pokemon").withStyle(ChatFormatting.RED),
                                true);
                    } else {
                        // Send species + giant flag + currently-selected aspect set so the
                        // server can build an aspect-suffixed model id.
                        Set<String> aspects = SelectedPokemonCache.getSelectedAspects();
                        PacketDistributor.sendToServer(
                                new ConvertDollPacket(species, this.giant, joinAspects(aspects)));
                    }
                }
            }
        }
    }

    /** Rising chime every 15 ticks during the charge. */
    private void playChargeEffects(Level level, LivingEntity entity, int elapsed) {
        // With CHARGE_TICKS 32, chimes play at 15 and 30, at pitch 0.8 + 15/32 * 0.8 = 1.175 and
        // 1.55.
        if (elapsed % 15 == 0 && elapsed <= CHARGE_TICKS) {
            float pitch = 0.8F + ((float) elapsed / CHARGE_TICKS) * 0.8F;
            level.playSound(entity instanceof Player p ? p : null, entity.blockPosition(),
                    SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.PLAYERS, 0.5F, pitch);
        }
    }

    /** The species id currently selected on the client. */
    private static String resolveSpecies() {
        return SelectedPokemonCache.getSelectedSpeciesId();
    }

    /**
     * Build the runtime model id with the aspect set baked in as a suffix:
     * {@code "geometry.<species>[_giant][.aspect...]"}. Aspects are appended in sorted order
     * for deterministic ids.
     */
    private static String buildModelId(String species, boolean giant, Set<String> aspects) {
        // Example: "Wooper", giant, {"shiny"} gives "geometry.wooper_giant.shiny".
        StringBuilder sb = new StringBuilder(MODEL_PREFIX);
        sb.append(species.toLowerCase(Locale.ROOT));
        if (giant) sb.append(GIANT_SUFFIX);
        List<String> sorted = new ArrayList<>(aspects);
        // Sorting makes the same aspect set give the same id whatever the Set's iteration order.
        sorted.sort(String::compareTo);
        for (String a : sorted) {
            if (a != null && !a.isEmpty()) {
                sb.append('.').append(a.toLowerCase(Locale.ROOT));
            }
        }
        return sb.toString();
    }

    /** Network-encodable form of an aspect set: sorted and comma-joined. */
    private static String joinAspects(Set<String> aspects) {
        // Null or empty becomes "", which parseAspects turns back into an empty set. Aspects must
        // not contain ',', or they split on the server.
        if (aspects == null || aspects.isEmpty()) return "";
        List<String> sorted = new ArrayList<>(aspects);
        sorted.sort(String::compareTo);
        return String.join(",", sorted);
    }

    /** Inverse of {@link #joinAspects(Set)}. */
    private static Set<String> parseAspects(String joined) {
        // Pieces are trimmed and lower-cased, and empty ones dropped, so "A, ,b" gives {a, b}.
        Set<String> set = new LinkedHashSet<>();
        if (joined == null || joined.isEmpty()) return set;
        for (String part : joined.split(",")) {
            String a = part.trim();
            if (!a.isEmpty()) set.add(a.toLowerCase(Locale.ROOT));
        }
        return set;
    }

    /**
     * Server-side conversion: replaces one held conversion item with a custom doll of the
     * given species.
     *
     * @param aspects comma-joined aspect set the client had selected at conversion
     *                time. Empty string means "no aspects".
     */
    public static void handleConvertRequest(ServerPlayer player, String species, boolean clientGiant, String aspects) {
        if (species == null || species.isEmpty()) {
            return;
        }
        // The species must be in Cobblemon's index; an unknown id is ignored without any message
        // to the player.
        if (!CobblemonResources.hasSpecies(species)) {
            return;
        }
        // Use the first hand holding a conversion item.
        ItemStack held = null;
        // Checks the main hand before the off hand, following InteractionHand.values() order.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.getItem() instanceof DefaultModelItem) {
                held = stack;
                break;
            }
        }
        if (held == null) {
            return;
        }
        // Trust the server's knowledge of which item the player has, not the packet field.
        boolean giant = ((DefaultModelItem) held.getItem()).isGiant();
        Set<String> aspectSet = parseAspects(aspects);
        String modelId = buildModelId(species, giant, aspectSet);

        ItemStack doll = new ItemStack(ModItems.CUSTOM_DOLL.get());
        CustomDollItem.setModelId(doll, modelId);

        // One item is consumed per conversion. If the inventory has no room, the doll is dropped
        // at the player instead.
        held.shrink(1);
        if (!player.getInventory().add(doll)) {
            player.drop(doll, false);
        }

        player.displayClientMessage(
                Component.translatable("message.bradero.converted", species).withStyle(ChatFormatting.GREEN),
                true);
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7F, 1.5F);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                player.getX(), player.getY() + 1.0, player.getZ(), 8, 0.4, 0.6, 0.4, 0.55);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.bradero.default_model").withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
