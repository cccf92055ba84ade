/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit;

import org.bukkit.block.data.BlockData;

/**
 * The materials that the plug-in and the stand-in use: items, solid blocks and blocks that are not solid.
 */
public enum Material {
    AIR(2),
    CAVE_AIR(2),
    VOID_AIR(2),
    ACACIA_SAPLING(2),
    BIRCH_SAPLING(2),
    DARK_OAK_SAPLING(2),
    JUNGLE_SAPLING(2),
    OAK_SAPLING(2),
    SPRUCE_SAPLING(2),
    RAIL(2),
    ACTIVATOR_RAIL(2),
    DETECTOR_RAIL(2),
    POWERED_RAIL(2),
    GRASS(2),
    DEAD_BUSH(2),
    BROWN_MUSHROOM(2),
    RED_MUSHROOM(2),
    TORCH(2),
    REDSTONE_WIRE(2),
    LEVER(2),
    REDSTONE_TORCH(2),
    STONE_BUTTON(2),
    ACACIA_BUTTON(2),
    BIRCH_BUTTON(2),
    DARK_OAK_BUTTON(2),
    JUNGLE_BUTTON(2),
    OAK_BUTTON(2),
    SPRUCE_BUTTON(2),
    BLACK_BANNER(2),
    BLACK_WALL_BANNER(2),
    BLUE_BANNER(2),
    BLUE_WALL_BANNER(2),
    BROWN_BANNER(2),
    BROWN_WALL_BANNER(2),
    CYAN_BANNER(2),
    CYAN_WALL_BANNER(2),
    GRAY_BANNER(2),
    GRAY_WALL_BANNER(2),
    GREEN_BANNER(2),
    GREEN_WALL_BANNER(2),
    LIGHT_BLUE_BANNER(2),
    LIGHT_BLUE_WALL_BANNER(2),
    LIGHT_GRAY_BANNER(2),
    LIGHT_GRAY_WALL_BANNER(2),
    LIME_BANNER(2),
    LIME_WALL_BANNER(2),
    MAGENTA_BANNER(2),
    MAGENTA_WALL_BANNER(2),
    ORANGE_BANNER(2),
    ORANGE_WALL_BANNER(2),
    PINK_BANNER(2),
    PINK_WALL_BANNER(2),
    PURPLE_BANNER(2),
    PURPLE_WALL_BANNER(2),
    RED_BANNER(2),
    RED_WALL_BANNER(2),
    WHITE_BANNER(2),
    WHITE_WALL_BANNER(2),
    YELLOW_BANNER(2),
    YELLOW_WALL_BANNER(2),
    ACACIA_SIGN(2),
    ACACIA_WALL_SIGN(2),
    BIRCH_SIGN(2),
    BIRCH_WALL_SIGN(2),
    DARK_OAK_SIGN(2),
    DARK_OAK_WALL_SIGN(2),
    OAK_SIGN(2),
    OAK_WALL_SIGN(2),
    SPRUCE_SIGN(2),
    SPRUCE_WALL_SIGN(2),
    JUNGLE_SIGN(2),
    JUNGLE_WALL_SIGN(2),
    STONE(1),
    COBBLESTONE(1),
    DIRT(1),
    OAK_PLANKS(1),
    IRON_ORE(1),
    COBBLESTONE_WALL(1),
    OAK_FENCE(1),
    CHEST(1),
    TRAPPED_CHEST(1),
    ENDER_CHEST(1),
    CRAFTING_TABLE(1),
    FURNACE(1),
    ENCHANTING_TABLE(1),
    ANVIL(1),
    CHIPPED_ANVIL(1),
    DAMAGED_ANVIL(1),
    HOPPER(1),
    SKELETON_SKULL(1),
    WITHER_SKELETON_SKULL(1),
    PLAYER_HEAD(1),
    BLACK_BED(1),
    BLUE_BED(1),
    BROWN_BED(1),
    CYAN_BED(1),
    GRAY_BED(1),
    GREEN_BED(1),
    LIGHT_BLUE_BED(1),
    LIGHT_GRAY_BED(1),
    LIME_BED(1),
    MAGENTA_BED(1),
    ORANGE_BED(1),
    PINK_BED(1),
    PURPLE_BED(1),
    RED_BED(1),
    WHITE_BED(1),
    YELLOW_BED(1),
    ARROW(0),
    BONE(0),
    BOW(0),
    STICK(0),
    TRIDENT(0),
    LIGHT_BLUE_DYE(0),
    COAL(0),
    IRON_INGOT(0),
    LAPIS_LAZULI(0),
    BOOK(0),
    LEATHER_HELMET(0),
    IRON_HELMET(0),
    GOLDEN_HELMET(0),
    DIAMOND_HELMET(0),
    TURTLE_HELMET(0),
    WOODEN_SWORD(0),
    WOODEN_SHOVEL(0),
    WOODEN_PICKAXE(0),
    WOODEN_AXE(0),
    WOODEN_HOE(0),
    STONE_SWORD(0),
    STONE_SHOVEL(0),
    STONE_PICKAXE(0),
    STONE_AXE(0),
    STONE_HOE(0),
    IRON_SWORD(0),
    IRON_SHOVEL(0),
    IRON_PICKAXE(0),
    IRON_AXE(0),
    IRON_HOE(0),
    GOLDEN_SWORD(0),
    GOLDEN_SHOVEL(0),
    GOLDEN_PICKAXE(0),
    GOLDEN_AXE(0),
    GOLDEN_HOE(0),
    DIAMOND_SWORD(0),
    DIAMOND_SHOVEL(0),
    DIAMOND_PICKAXE(0),
    DIAMOND_AXE(0),
    DIAMOND_HOE(0),
    /** A legacy name, kept for the older classes that still use it. */
    WORKBENCH(1);

    private final int kind;

    Material(int kind) {
        this.kind = kind;
    }

    public boolean isBlock() {
        return kind != 0;
    }

    public boolean isSolid() {
        return kind == 1;
    }

    /**
     * True for every kind-1 block here, including fences, beds and anvils, which the game does not
     * count as occluding.
     */
    public boolean isOccluding() {
        return kind == 1;
    }

    public int getMaxStackSize() {
        // Every block gives 64 here, while in the game beds stack to 1 and signs and banners to
        // 16; among items, only the named tools, helmets, BOW and TRIDENT give 1.
        return kind == 0 && name().matches(".*_(SWORD|SHOVEL|PICKAXE|AXE|HOE|HELMET)|BOW|TRIDENT") ? 1 : 64;
    }

    /**
     * As on a 1.13 or later server, a modern material has no numeric id.
     */
    @Deprecated
    public int getId() {
        // Throws for every constant, WORKBENCH included, while Bukkit's getId throws only for
        // modern materials and returns the id of a legacy one.
        throw new IllegalArgumentException("Cannot get ID of Modern Material");
    }

    public BlockData createBlockData() {
        return Bukkit.getServer().createBlockData(this);
    }
}
