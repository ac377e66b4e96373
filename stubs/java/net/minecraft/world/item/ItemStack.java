// Stand-in for Minecraft's ItemStack: a count of one item, with the data other mods attach to it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A count of one item, with attached data. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<String, Object> data = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Data attached under {@code key}, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) data.get(key);
    }

    public void set(String key, Object value) {
        data.put(key, value);
    }

    @Override
    public String toString() {
        return count + " " + item + (data.isEmpty() ? "" : " " + data);
    }
}
