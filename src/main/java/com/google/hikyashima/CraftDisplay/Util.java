/*
 * Static helpers for placing display items relative to a viewer. getRelativeDirection picks which
 * of four horizontal directions the second location lies in, as seen from the first.
 * getSlotLocation uses that direction to lay a 3-by-3 grid of slot positions one block above a
 * base location, rotated so the grid reads the same way from the viewer's side. isAvailableAsUpon
 * is a separate check that returns true only for a fixed set of materials, such as air, saplings,
 * rails, plants, torches, redstone parts, buttons, banners and signs, with the sign materials
 * chosen by server version.
 */
package com.google.hikyashima.CraftDisplay;

import com.google.hikyashima.CraftDisplay.ItemProperty.Direction;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.util.Vector;

public class Util {

	public static Direction getRelativeDirection(Location subject, Location object) {
		// Flattens the offset from subject to object onto the horizontal plane and normalizes it.
		// A component beyond 0.7 in magnitude means the direction lies within about 45 degrees of
		// that axis. x is tested first, so an exact diagonal such as (1,0,1), normalized to about
		// (0.707,0,0.707), counts as EAST. If the two locations share x and z, normalizing the
		// zero vector gives NaN, every comparison fails and SOUTH is returned.
		Vector vec = object.clone().subtract(subject).toVector().setY(0).normalize();
		if (vec.getX() < -0.7) {
			return Direction.WEST;
		} else if(vec.getX() > 0.7) {
			return Direction.EAST;
		} else if(vec.getZ() < -0.7) {
			return Direction.NORTH;
		} else {
			return Direction.SOUTH;
		}
	}

	/**
	 * l is the grid centre and p the viewer. Slots 1 to 3 form the row farthest from the viewer, 4
	 * to 6 the middle row and 7 to 9 the nearest, each row running from the viewer's left to right
	 * at 0.35 block spacing; slots 0 and 5 both land on the centre. Example: for a viewer to the
	 * west, slot 1 is at +0.35 x (away from the viewer) and -0.35 z (north, on the viewer's left).
	 */
	public static Location getSlotLocation(Location l, Location p, int slot) {
		Direction dir = getRelativeDirection(l, p);
		if(dir.equals(Direction.WEST)) {
			switch(slot) {
			case 0:
				return l.clone().add(0, 1, 0);
			case 1:
				return l.clone().add(0.35, 1, -0.35);
			case 2:
				return l.clone().add(0.35, 1, 0);
			case 3:
				return l.clone().add(0.35, 1, 0.35);
			case 4:
				return l.clone().add(0, 1, -0.35);
			case 5:
				return l.clone().add(0, 1, 0);
			case 6:
				return l.clone().add(0, 1, 0.35);
			case 7:
				return l.clone().add(-0.35, 1, -0.35);
			case 8:
				return l.clone().add(-0.35, 1, 0);
			case 9:
				return l.clone().add(-0.35, 1, 0.35);
			}
		} else if(dir.equals(Direction.EAST)) {
			switch(slot) {
			case 0:
				return l.clone().add(0, 1, 0);
			case 1:
				return l.clone().add(-0.35, 1, 0.35);
			case 2:
				return l.clone().add(-0.35, 1, 0);
			case 3:
				return l.clone().add(-0.35, 1, -0.35);
			case 4:
				return l.clone().add(0, 1, 0.35);
			case 5:
				return l.clone().add(0, 1, 0);
			case 6:
				return l.clone().add(0, 1, -0.35);
			case 7:
				return l.clone().add(0.35, 1, 0.35);
			case 8:
				return l.clone().add(0.35, 1, 0);
			case 9:
				return l.clone().add(0.35, 1, -0.35);
			}
		} else if(dir.equals(Direction.NORTH)) {
			switch(slot) {
			case 0:
				return l.clone().add(0, 1, 0);
			case 1:
				return l.clone().add(0.35, 1, 0.35);
			case 2:
				return l.clone().add(0, 1, 0.35);
			case 3:
				return l.clone().add(-0.35, 1, 0.35);
			case 4:
				return l.clone().add(0.35, 1, 0);
			case 5:
				return l.clone().add(0, 1, 0);
			case 6:
				return l.clone().add(-0.35, 1, 0);
			case 7:
				return l.clone().add(0.35, 1, -0.35);
			case 8:
				return l.clone().add(0, 1, -0.35);
			case 9:
				return l.clone().add(-0.35, 1, -0.35);
			}
		} else if(dir.equals(Direction.SOUTH)) {
			switch(slot) {
			case 0:
				return l.clone().add(0, 1, 0);
			case 1:
				return l.clone().add(-0.35, 1, -0.35);
			case 2:
				return l.clone().add(0, 1, -0.35);
			case 3:
				return l.clone().add(0.35, 1, -0.35);
			case 4:
				return l.clone().add(-0.35, 1, 0);
			case 5:
				return l.clone().add(0, 1, 0);
			case 6:
				return l.clone().add(0.35, 1, 0);
			case 7:
				return l.clone().add(-0.35, 1, 0.35);
			case 8:
				return l.clone().add(0, 1, 0.35);
			case 9:
				return l.clone().add(0.35, 1, 0.35);
			}
		}
		// Reached for any slot outside 0 to 9; unlike the grid positions, this one is not raised
		// by one block.
		return l.clone();
	}

	/**
	 * Matches the material by equality against a fixed list; any material not listed returns
	 * false.
	 */
	public static boolean isAvailableAsUpon(Material m) {
		// Because && binds tighter than ||, each version check pairs only with the material test
		// beside it. The pre-1.14 terms look up SIGN and WALL_SIGN by name with Material.valueOf,
		// and short-circuiting means that lookup runs only when isUnder1_14 is true. On newer
		// servers the per-wood sign constants are matched instead.
		if(m.equals(Material.AIR)				||	m.equals(Material.CAVE_AIR)				||	m.equals(Material.VOID_AIR)				||

				m.equals(Material.ACACIA_SAPLING)	||	m.equals(Material.BIRCH_SAPLING)		||	m.equals(Material.DARK_OAK_SAPLING)		||
				m.equals(Material.JUNGLE_SAPLING)	||	m.equals(Material.OAK_SAPLING)			||	m.equals(Material.SPRUCE_SAPLING)		||
				m.equals(Material.RAIL)				||	m.equals(Material.ACTIVATOR_RAIL)		||	m.equals(Material.DETECTOR_RAIL)		||
				m.equals(Material.POWERED_RAIL)		||
				m.equals(Material.GRASS)			||	m.equals(Material.DEAD_BUSH)			||	m.equals(Material.BROWN_MUSHROOM)		||
				m.equals(Material.RED_MUSHROOM)		||
				m.equals(Material.TORCH)			||	m.equals(Material.REDSTONE_WIRE)		||	m.equals(Material.LEVER)				||
				m.equals(Material.REDSTONE_TORCH)	||	m.equals(Material.STONE_BUTTON)			||	m.equals(Material.ACACIA_BUTTON)		||
				m.equals(Material.BIRCH_BUTTON)		||	m.equals(Material.DARK_OAK_BUTTON)		||	m.equals(Material.JUNGLE_BUTTON)		||
				m.equals(Material.SPRUCE_BUTTON)	||	m.equals(Material.OAK_BUTTON)			||

				m.equals(Material.BLACK_BANNER)					||	m.equals(Material.BLACK_WALL_BANNER)					||
				m.equals(Material.BLUE_BANNER)					||	m.equals(Material.BLUE_WALL_BANNER)						||
				m.equals(Material.BROWN_BANNER)				||	m.equals(Material.BROWN_WALL_BANNER)				||
				m.equals(Material.CYAN_BANNER)					||	m.equals(Material.CYAN_WALL_BANNER)						||
				m.equals(Material.GRAY_BANNER)					||	m.equals(Material.GRAY_WALL_BANNER)						||
				m.equals(Material.GREEN_BANNER)				||	m.equals(Material.GREEN_WALL_BANNER)					||
				m.equals(Material.LIGHT_BLUE_BANNER)		||	m.equals(Material.LIGHT_BLUE_WALL_BANNER)			||
				m.equals(Material.LIGHT_GRAY_BANNER)		||	m.equals(Material.LIGHT_GRAY_WALL_BANNER)			||
				m.equals(Material.LIME_BANNER)					||	m.equals(Material.LIME_WALL_BANNER)						||
				m.equals(Material.MAGENTA_BANNER)				||	m.equals(Material.MAGENTA_WALL_BANNER)				||
				m.equals(Material.ORANGE_BANNER)				||	m.equals(Material.ORANGE_WALL_BANNER)					||
				m.equals(Material.PINK_BANNER)					||	m.equals(Material.PINK_WALL_BANNER)						||
				m.equals(Material.PURPLE_BANNER)				||	m.equals(Material.PURPLE_WALL_BANNER)					||
				m.equals(Material.RED_BANNER)						||	m.equals(Material.RED_WALL_BANNER)						||
				m.equals(Material.WHITE_BANNER)					||	m.equals(Material.WHITE_WALL_BANNER)					||
				m.equals(Material.YELLOW_BANNER)				||	m.equals(Material.YELLOW_WALL_BANNER)					||

				(Compatibilize.isUnder1_14() && m.equals(Material.valueOf("SIGN")))		||	(Compatibilize.isUnder1_14() && m.equals(Material.valueOf("WALL_SIGN")))		||

				!Compatibilize.isUnder1_14() && m.equals(Material.ACACIA_SIGN)				||	!Compatibilize.isUnder1_14() && m.equals(Material.ACACIA_WALL_SIGN)				||
				!Compatibilize.isUnder1_14() && m.equals(Material.BIRCH_SIGN)					||	!Compatibilize.isUnder1_14() && m.equals(Material.BIRCH_WALL_SIGN)				||
				!Compatibilize.isUnder1_14() && m.equals(Material.DARK_OAK_SIGN)			||	!Compatibilize.isUnder1_14() && m.equals(Material.DARK_OAK_WALL_SIGN)					||
				!Compatibilize.isUnder1_14() && m.equals(Material.JUNGLE_SIGN)				||	!Compatibilize.isUnder1_14() && m.equals(Material.JUNGLE_WALL_SIGN)				||
				!Compatibilize.isUnder1_14() && m.equals(Material.OAK_SIGN)						||	!Compatibilize.isUnder1_14() && m.equals(Material.OAK_WALL_SIGN)					||
				!Compatibilize.isUnder1_14() && m.equals(Material.SPRUCE_SIGN)				||	!Compatibilize.isUnder1_14() && m.equals(Material.SPRUCE_WALL_SIGN)) {
			return true;

		} else {
			return false;
		}
	}
}
