/*
 * Describes how crafted items are shown in the world: a numbered display-method enum, an eight-way
 * compass Direction with wrap-around rotation, fixed armor-stand poses, and per-Material lookups.
 * Callers pass a Material to the classifier methods to pick a pose. They pass it to
 * getCustomItemSpin to offset a facing Direction by the item's own built-in rotation before
 * turning it into a Vector. All static state is final except ITEM_HAND_POSE, which the static
 * initializer sets once from a Compatibilize check.
 */
package com.google.hikyashima.CraftDisplay;

import org.bukkit.Material;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class ItemProperty {
    /**
     * Each constant carries an integer id starting at 1, kept separately from its ordinal.
     */
    public enum ItemDisplayMethod {
        ITEM_ENTITY (1),
        ITEM_ENTITY_PACKET (2),
        ARMOR_STAND (3)
        ;
        private final int id;

        ItemDisplayMethod(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Overloads the built-in valueOf(String) and returns null for any id outside 1 to 3, so
         * callers must handle null.
         */
        public static ItemDisplayMethod valueOf(int id) {
            switch (id) {
                case 1: return ITEM_ENTITY;
                case 2: return ITEM_ENTITY_PACKET;
                case 3: return ARMOR_STAND;
                default: return null;
            }
        }
    }

    /**
     * Eight headings in 45-degree clockwise steps from NORTH; the id drives both the rotation
     * arithmetic and toDegree/toRadian. Vectors lie in the horizontal plane with -z as north and
     * +x as east, and diagonal vectors have length sqrt(2), not 1.
     */
    public enum Direction {
        NORTH (0, new Vector (0, 0, -1)),
        NORTH_EAST (1, new Vector (1, 0, -1)),
        EAST (2, new Vector (1, 0, 0)),
        SOUTH_EAST (3, new Vector (1, 0, 1)),
        SOUTH (4, new Vector (0, 0, 1)),
        SOUTH_WEST (5, new Vector (-1, 0, 1)),
        WEST (6, new Vector (-1, 0, 0)),
        NORTH_WEST (7, new Vector (-1, 0, -1));

        int id;
        Vector vec;

        Direction(int id, Vector vec) {
            this.id = id;
            this.vec = vec;
        }

        public int getId() {
            return this.id;
        }

        public Vector getVector() {
            // Returns a copy so callers can modify the result without altering the vector held by
            // the enum constant.
            return vec.clone();
        }

        // Wraps the value into the eight 45-degree steps
        public static Direction valueOf(int value) {
            // Java's remainder keeps the sign, so a negative value gives a negative id that falls
            // to the default branch and yields NORTH_WEST; non-negative values wrap, e.g. 9 % 8 =
            // 1 gives NORTH_EAST.
            int id = value % 8;

            switch (id) {
                case 0: return NORTH;
                case 1: return NORTH_EAST;
                case 2: return EAST;
                case 3: return SOUTH_EAST;
                case 4: return SOUTH;
                case 5: return SOUTH_WEST;
                case 6: return WEST;
                default: return NORTH_WEST;
            }
        }

        /**
         * Each spin adds a fixed step count to the id and relies on valueOf to wrap; for example
         * WEST (6) spun 90 degrees gives 8 % 8 = 0, NORTH, and adding 7 steps equals one 45-degree
         * counter-clockwise turn.
         */
        public Direction spin45Degree() {
            return Direction.valueOf(this.getId() + 1);
        }

        public Direction spin90Degree() {
            return Direction.valueOf(this.getId() + 2);
        }

        public Direction spin180Degree() {
            return Direction.valueOf(this.getId() + 4);
        }

        public Direction spin270Degree() {
            return Direction.valueOf(this.getId() + 6);
        }

        public Direction spin315Degree() {
            return Direction.valueOf(this.getId() + 7);
        }

        /**
         * SOUTH (4) gives 180 degrees here, and toRadian gives 4 * PI / 4 = PI.
         */
        public int toDegree() {
            return this.getId() * 45;
        }

        public double toRadian() {
            return this.getId() * Math.PI / 4.0;
        }
    }

    /**
     * Armor-stand poses in radians, built from degrees through Math.toRadians; five of these pair
     * with a classifier below (isButton, isBed, isBone, isTrident, isHeadEquipment), while the
     * skull pose has none in this class.
     */
    public static final EulerAngle BUTTON_HEAD_POSE = new EulerAngle( Math.toRadians(270), 0, 0);
    public static final EulerAngle BED_HAND_POSE = new EulerAngle( Math.toRadians(0), Math.toRadians(0), Math.toRadians(0));
    public static final EulerAngle BONE_HAND_POSE = new EulerAngle(Math.toRadians(40), Math.toRadians(0), Math.toRadians(90));
    public static final EulerAngle TRIDENT_HAND_POSE = new EulerAngle(Math.toRadians(0), Math.toRadians(180), Math.toRadians(-60));
    public static final EulerAngle HEAD_EQUIPMENT_HAND_POSE = new EulerAngle(Math.toRadians(0), Math.toRadians(180), Math.toRadians(0));
    public static final EulerAngle SKULL_HAND_POSE = new EulerAngle(Math.toRadians(0), Math.toRadians(225), Math.toRadians(0));

    /**
     * Unlike the other poses, these angles are given directly in radians rather than converted
     * from degrees.
     */
    public static final EulerAngle BLOCK_HAND_POSE = new EulerAngle(6.02, 0.78, 0.0);

    public static final EulerAngle ITEM_HEAD_POSE = new EulerAngle(Math.toRadians(270), Math.toRadians(0), Math.toRadians(0));
    /**
     * Not final because the static block below assigns it after checking Compatibilize.
     */
    public static EulerAngle ITEM_HAND_POSE;

    static {
        // When the check reports true the item hand pose tilts -20 degrees about the x axis;
        // otherwise every angle is zero.
        if (Compatibilize.isUnder1_10()) {
            ITEM_HAND_POSE = new EulerAngle(Math.toRadians(-20), Math.toRadians(0), Math.toRadians(0));
        } else {
            ITEM_HAND_POSE = new EulerAngle(Math.toRadians(0), Math.toRadians(0), Math.toRadians(0));
        }
    }

    /**
     * Combines the item's built-in offset with d and returns the resulting heading as a fresh
     * vector, e.g. BOW facing NORTH gives 0 + 7 = NORTH_WEST, vector (-1, 0, -1).
     */
    public static Vector getCustomItemVector(Material m, Direction d) {
        return getCustomItemSpin(m, d).getVector();
    }

    /**
     * Gives an item's built-in heading offset: the listed tools, weapons, arrow, bow and stick use
     * NORTH_WEST (7 steps), iron shovel and cobblestone wall use EAST (2), trident uses NORTH_EAST
     * (1), and any other Material falls through to NORTH (0), which adds no rotation.
     */
    public static Direction getCustomItemSpin(Material m) {
        if (m.equals(Material.ARROW)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.IRON_SWORD)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.IRON_SHOVEL)) {
            return Direction.EAST;
        } else if (m.equals(Material.COBBLESTONE_WALL)) {
            return Direction.EAST;
        } else if (m.equals(Material.BOW)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.IRON_PICKAXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.IRON_AXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.WOODEN_SWORD)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.WOODEN_SHOVEL)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.WOODEN_PICKAXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.WOODEN_AXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STONE_SWORD)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STONE_SHOVEL)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STONE_PICKAXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STONE_AXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.DIAMOND_SWORD)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.DIAMOND_SHOVEL)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.DIAMOND_PICKAXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.DIAMOND_AXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STICK)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.GOLDEN_SWORD)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.GOLDEN_SHOVEL)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.GOLDEN_PICKAXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.GOLDEN_AXE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.WOODEN_HOE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.STONE_HOE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.IRON_HOE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.DIAMOND_HOE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.GOLDEN_HOE)) {
            return Direction.NORTH_WEST;
        } else if (m.equals(Material.TRIDENT)) {
            return Direction.NORTH_EAST;
        }
        return Direction.NORTH;
    }

    // Adds the item's own rotation offset to the given direction
    public static Direction getCustomItemSpin(Material m, Direction d) {
        // Both ids are at most 7, so the sum is at most 14 and valueOf wraps it; e.g. TRIDENT (1)
        // with d = EAST (2) gives 3, SOUTH_EAST.
        return Direction.valueOf(d.getId() + getCustomItemSpin(m).getId());
    }

    /**
     * This predicate and the next are exact complements via Material.isSolid, so every Material
     * counts as exactly one of block or item.
     */
    public static boolean isShouldShowAsBlock(Material m) {
        return m.isSolid();
    }
    
    public static boolean isShouldShowAsItem(Material m) {
        return !m.isSolid();
    }

    /**
     * Only the five helmet Materials listed here return true.
     */
    public static boolean isHeadEquipment(Material m) {
        if (m.equals(Material.LEATHER_HELMET)) {
            return true;
        } else if (m.equals(Material.IRON_HELMET)) {
            return true;
        } else if (m.equals(Material.GOLDEN_HELMET)) {
            return true;
        } else if (m.equals(Material.DIAMOND_HELMET)) {
            return true;
        } else if (m.equals(Material.TURTLE_HELMET)) {
            return true;
        }
        return false;
    }

    /**
     * Only the seven button Materials listed return true; any other Material returns false.
     */
    public static boolean isButton(Material m) {
        if (m.equals(Material.STONE_BUTTON)){
            return true;
        } else if (m.equals(Material.ACACIA_BUTTON)){
            return true;
        } else if (m.equals(Material.BIRCH_BUTTON)){
            return true;
        } else if (m.equals(Material.JUNGLE_BUTTON)){
            return true;
        } else if (m.equals(Material.OAK_BUTTON)){
            return true;
        } else if (m.equals(Material.SPRUCE_BUTTON)){
            return true;
        } else if (m.equals(Material.DARK_OAK_BUTTON)){
            return true;
        } 
        return false;
    }

    public static boolean isBed(Material m) {
        if (m.equals(Material.BLACK_BED)){
            return true;
        } else if (m.equals(Material.BLUE_BED)){
            return true;
        } else if (m.equals(Material.BROWN_BED)){
            return true;
        } else if (m.equals(Material.CYAN_BED)){
            return true;
        } else if (m.equals(Material.GRAY_BED)){
            return true;
        } else if (m.equals(Material.GREEN_BED)){
            return true;
        } else if (m.equals(Material.LIME_BED)){
            return true;
        } else if (m.equals(Material.MAGENTA_BED)){
            return true;
        } else if (m.equals(Material.ORANGE_BED)){
            return true;
        } else if (m.equals(Material.PINK_BED)){
            return true;
        } else if (m.equals(Material.PURPLE_BED)){
            return true;
        } else if (m.equals(Material.RED_BED)){
            return true;
        } else if (m.equals(Material.WHITE_BED)){
            return true;
        } else if (m.equals(Material.YELLOW_BED)){
            return true;
        } else if (m.equals(Material.LIGHT_BLUE_BED)){
            return true;
        } else if (m.equals(Material.LIGHT_GRAY_BED)){
            return true;
        } else if (m.equals(Material.LIGHT_BLUE_DYE)) {
            return true;
        }
        return false;
    }

    public static boolean isBone(Material m) {
        return m.equals(Material.BONE);
    }

    public static boolean isTrident(Material m) {
        if (m.equals(Material.TRIDENT)) {
            return true;
        }
        return false;
    }

}
