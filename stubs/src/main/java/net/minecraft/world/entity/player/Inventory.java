// Plain stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** The 36 main slots; slots 0-8 are the hotbar and {@link #selected} is the one in hand. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private static final int HOTBAR_SIZE = 9;

    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return INVENTORY_SIZE; }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < INVENTORY_SIZE ? items[slot] : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < HOTBAR_SIZE ? items[selected] : ItemStack.EMPTY;
    }

    /**
     * Stores {@code stack}, taken from it: first onto stacks of the same item (the selected slot first),
     * then into empty slots. Returns true if all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (canMerge(getSelected(), stack)) merge(selected, stack);
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (canMerge(items[i], stack)) merge(i, stack);
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(moved);
                items[i] = placed;
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    private static boolean canMerge(ItemStack existing, ItemStack stack) {
        return !existing.isEmpty() && existing.is(stack.getItem()) && existing.getCount() < existing.getMaxStackSize();
    }

    private void merge(int slot, ItemStack stack) {
        int moved = Math.min(stack.getCount(), items[slot].getMaxStackSize() - items[slot].getCount());
        items[slot].grow(moved);
        stack.shrink(moved);
    }
}
