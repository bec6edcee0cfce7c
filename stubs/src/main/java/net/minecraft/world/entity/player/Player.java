// Stand-in for Minecraft: a player with experience on the game's level curve, a game mode, hands and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public int experienceLevel;
    /** Points into the current level, as a fraction of getXpNeededForNextLevel(). */
    public float experienceProgress;
    private final Inventory inventory = new Inventory();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level) {
        super(level, 0.6F, 1.8F);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 9 * experienceLevel - 158;
        }
        return experienceLevel >= 15 ? 5 * experienceLevel - 38 : 2 * experienceLevel + 7;
    }

    /** Adds (or, when negative, takes) points, moving through levels; the total never drops below 0. */
    public void giveExperiencePoints(int amount) {
        int points = Math.round(experienceProgress * getXpNeededForNextLevel()) + amount;
        while (points < 0 && experienceLevel > 0) {
            experienceLevel--;
            points += getXpNeededForNextLevel();
        }
        while (points >= getXpNeededForNextLevel()) {
            points -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = Math.max(0, points) / (float) getXpNeededForNextLevel();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Throws the stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), position().x(), position().y(), position().z(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(entity);
        return entity;
    }
}
