// Stand-in for Minecraft and NeoForge: a count of an item with data components and item capabilities.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Reads the item's size here; Minecraft reads the stack's max stack size component, which one
     * stack can override.
     */
    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    /**
     * An empty stack copies to a new empty stack here, whereas Minecraft returns ItemStack.EMPTY
     * itself.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.components.equals(second.components);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return (T) components.get(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) {
        return (T) components.put(type.get(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) {
        return (T) components.remove(type.get());
    }

    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }
}
