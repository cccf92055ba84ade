/*
 * Tracks, by player name, which crafting table each player is using and the display entities
 * floating over its slots, and decides whether a player sees these displays at all. The display
 * method in the config decides the storage: armor stands go into the armorstands map, while
 * dropped item entities or packet-only items go into the items map. The constructor creates only
 * one of the two maps. checkTable compares a CraftingInventory with the stored displays and calls
 * spawnItem or removeItemStackWithDisplay for each slot that differs. Two static maps hold state
 * shared by all instances: the per-player on/off flags and the active table data.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import com.google.hikyashima.CraftDisplay.Compatibilize;
import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;
import com.google.hikyashima.CraftDisplay.Util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * One instance per player session at a table, keyed by the player's name in tableDatas; slot keys
 * run 0–9, and slot 0 is the crafting inventory's result slot.
 */
public class CraftingTableData {

    /**
     * Per-player display toggle; a name with no entry falls back to the config default in
     * isEnable.
     */
    protected static HashMap<String, Boolean> availabilityForPlayer = new HashMap<String,Boolean>();
    /**
     * Registry of active tables by player name; a player has at most one entry at a time.
     */
    protected static HashMap<String, CraftingTableData> tableDatas = new HashMap<String,CraftingTableData>();

	protected String player;
    protected Location playerLocation;

    protected Block craftingTable;
    protected Map<Integer, Item> items;
	protected Map<Integer, ArmorStand> armorstands;

    /**
     * Only the map for the configured method is created here, so the item accessors need a
     * non-armor-stand method and the armor-stand accessors need ARMOR_STAND, or they dereference
     * null.
     */
    public CraftingTableData(Player player, Block craftingTable){
        this.player = player.getName();
        // Cloned so that later movement of the player does not shift the stored viewpoint used to
        // place and orient displays.
        this.playerLocation = player.getLocation().clone();
        this.craftingTable = craftingTable;

        if(isUsingArmorStandMethod()) {
            this.armorstands = new HashMap<>();
        }
        else {
            this.items = new HashMap<>();
        }
        // Registering replaces any earlier entry for the same name, so the older instance becomes
        // unreachable through the static lookups.
        tableDatas.put(player.getName(), this);
    }
    public CraftingTableData getDisplayData(){ return this; }
    public static CraftingTableData getDisplayData(String player){
        return tableDatas.get(player);
    }
	private Map<Integer,Item> getTable(){
		return this.items;
	}
    /**
     * Linear scan over every active table; the first match on Block.equals is returned, or null if
     * no player has this block open.
     */
    public static CraftingTableData getDisplayData(Block block){
        for(CraftingTableData data: tableDatas.values()){
            if(data.getCraftingTable().equals(block))
                return data;
        }
        return null;
    }
    public Block getCraftingTable(){ return this.craftingTable; }

    /**
     * Returns a snapshot and empties the live map, but the entities themselves are left in the
     * world; callers must despawn them if needed.
     */
    public Map<Integer,Item> removeTable(){
        Map<Integer,Item> table = new HashMap<>(getTable());
        this.items.clear();
        return table;
    }

	public Map<Integer,ArmorStand> removeArmorStands(){
		Map<Integer,ArmorStand> armorstands = new HashMap<>(this.armorstands);
		this.armorstands.clear();
		return armorstands;
	}

    /**
     * Block locations are at the block's corner, so adding 0.5 on x and z gives the horizontal
     * centre at the same height, e.g. (10,64,-3) becomes (10.5,64,-2.5).
     */
    public Location getBlockLocation(){ return this.craftingTable.getLocation().clone().add(0.5, 0.0, 0.5).clone(); }
    public static boolean hasTable(String player){ return tableDatas.containsKey(player); }
    public Location getPlayerLocation(){ return this.playerLocation; }

    /**
     * Stores the given Location as is, unlike the constructor, which keeps a clone.
     */
    public void setPlayerLocation(Location playerLocation){
        this.playerLocation = playerLocation;
    }

    public Item getItem(Integer slot){ return this.items.get(slot); }
	public Item setItem(Integer slot, Item item){ return this.items.put(slot,item);}
    public boolean hasItem(Integer slot){ return this.items.containsKey(slot); }
    /**
     * Only forgets the mapping; the entity or packet item stays visible.
     */
    public Item removeItem(Integer slot){
        if(this.items.containsKey(slot)) {
            Item item = getItem(slot);
            this.items.remove(slot);
            return item;
        }else{
            return null;
        }
    }

	public ArmorStand getArmorStand(Integer slot){ return this.armorstands.get(slot); }
	public ArmorStand setArmorStand(Integer slot, ArmorStand armorStand){ return this.armorstands.put(slot,armorStand);}
    public boolean hasArmorStand(Integer slot){ return this.armorstands.containsKey(slot); }
    public ArmorStand removeArmorStand(Integer slot){
        if(this.armorstands.containsKey(slot)) {
            ArmorStand armorStand = getArmorStand(slot);
            this.armorstands.remove(slot);
            return armorStand;
        }else{
            return null;
        }
    }

    /**
     * Hides the display first, by removing the real entity for ITEM_ENTITY or sending a despawn
     * packet for ITEM_ENTITY_PACKET, and then drops the map entry; other methods just drop the
     * entry.
     */
    public Item removeItemWithDisplay(Integer slot){
        if(this.items.containsKey(slot)) {
			if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY))
				this.items.get(slot).remove();
            else if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET))
                PacketManager.sendDespawnEntityPacket(this.items.get(slot));
            return removeItem(slot);
        }else{
            return null;
        }
    }

    /**
     * Covers the result slot 0 as well as the grid slots 1–9.
     */
    public void remove0_9ItemWithDisplay(){
        for(int i = 0; i <= 9; i++){
            removeItemWithDisplay(i);
        }
    }

    /**
     * Clears only the grid slots 1–9 and leaves the result display in place.
     */
    public void remove1_9ItemWithDisplay(){
        for(int i = 1; i <= 9; i++){
            removeItemWithDisplay(i);
        }
    }

	/**
	 * Both armor-stand loops go through removeItemStackWithDisplay, which picks the despawn path
	 * from the configured method.
	 */
	public void remove0_9ArmorStandWithDisplay(){
		for(int i = 0; i <= 9; i++){
			removeItemStackWithDisplay(i);
		}
	}

	public void remove1_9ArmorStandWithDisplay(){
		for(int i = 1; i <= 9; i++){
			removeItemStackWithDisplay(i);
		}
	}

	/**
	 * Picks the item or armor-stand variant from the configured method; the 1_9 version below does
	 * the same for grid slots only.
	 */
	public void remove0_9ItemStackWithDisplay(){
		if(isUsingArmorStandMethod())
			remove0_9ArmorStandWithDisplay();
		else
			remove0_9ItemWithDisplay();
	}

	public void remove1_9ItemStackWithDisplay(){
		if(isUsingArmorStandMethod())
			remove1_9ArmorStandWithDisplay();
		else
			remove1_9ItemWithDisplay();
	}

    /**
     * Removes this instance from the registry by its own player name; its display entities are not
     * touched.
     */
    public CraftingTableData removeDisplayData(){
        return tableDatas.remove(this.player);
    }
    /**
     * Null when the player has no table; otherwise it delegates to the instance method and returns
     * the removed data.
     */
    public static CraftingTableData removeDisplayData(String player){
        if(hasTable(player)){
            CraftingTableData table = tableDatas.get(player);
            return table.removeDisplayData();
        }
        return null;
    }

	/**
	 * For armor stands, the displayed stack is the helmet when it is set and not AIR, else the
	 * main-hand item, matching where spawnItem placed it; for items it is the entity's stack. It
	 * returns null when the slot has nothing.
	 */
	public ItemStack getItemStack(Integer slot){
		if(isUsingArmorStandMethod()){
			if(this.armorstands.containsKey(slot)) {
				if (armorstands.get(slot).getEquipment().getHelmet() != null && !armorstands.get(slot).getEquipment().getHelmet().getType().equals(Material.AIR))
					return armorstands.get(slot).getEquipment().getHelmet();
				else
					if(Compatibilize.isUnder1_9())
						return armorstands.get(slot).getEquipment().getItemInMainHand();
					else
						return armorstands.get(slot).getEquipment().getItemInMainHand();
			}
			else
                return null;
		}else{
			if(this.items.containsKey(slot))
				return this.items.get(slot).getItemStack();
			else
				return null;
		}
	}

	/**
	 * Same lookup as getItemStack, but the slot's mapping is removed while the entity stays
	 * spawned; removeItemStackWithDisplay despawns it before calling this.
	 */
	public ItemStack removeItemStack(Integer slot){
		if(isUsingArmorStandMethod()){
			if(this.armorstands.containsKey(slot)) {
				if (armorstands.get(slot).getEquipment().getHelmet() != null && !armorstands.get(slot).getEquipment().getHelmet().getType().equals(Material.AIR))
					return armorstands.remove(slot).getEquipment().getHelmet();
				else {
					if(Compatibilize.isUnder1_9())
						return armorstands.remove(slot).getEquipment().getItemInMainHand();
					else
						return armorstands.remove(slot).getEquipment().getItemInMainHand();
				}
			}
			else
				return null;
		}else{
			if(this.items.containsKey(slot))
				return this.items.remove(slot).getItemStack();
			else
				return null;
		}
	}

	/**
	 * Returns the stack that was shown, or null when the slot is empty or the method matches none
	 * of the three branches.
	 */
	public ItemStack removeItemStackWithDisplay(Integer slot){
		if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND)) {
			if (this.armorstands.containsKey(slot)) {
                this.armorstands.get(slot).remove();
                return removeItemStack(slot);
			}
			return null;
		}
		else if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
			if(this.items.containsKey(slot)){
                this.items.get(slot).remove();
                return removeItemStack(slot);
            }
			return null;
		}
		else if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){
			if(this.items.containsKey(slot)){
                // The packet hides the item from clients, and remove() is also called on the Item
                // object before the mapping is dropped.
                PacketManager.sendDespawnEntityPacket(this.items.get(slot));
                this.items.get(slot).remove();
                return removeItemStack(slot);
            }
			return null;
		}
		else
			return null;
	}

    public static void enable(Player player){
        availabilityForPlayer.put(player.getName(), true);
    }
    public static void disable(Player player){
        availabilityForPlayer.put(player.getName(), false);
    }
    /**
     * Decides from isEnable, which also checks the global switch and permission, but returns the
     * new stored flag; a player without permission who is seen as disabled gets true while
     * isEnable stays false.
     */
    public static boolean toggleAvailability(Player player){
        if (isEnable(player)) {
            disable(player);
            return false;
        } else {
            enable(player);
            return true;
        }
    }
    /**
     * The global switch is checked first. Next comes the player's stored flag, or the config
     * default when the player has none. Last is the crafting_table permission. For example, with
     * no stored flag and the default set to false, the result is false whatever the permission.
     */
    public static boolean isEnable(Player player){
        if(!Config.getInstance().getCraftDisplayEnabled())
            return false;
        else {
        	if(availabilityForPlayer.containsKey(player.getName()) && availabilityForPlayer.get(player.getName()) || !availabilityForPlayer.containsKey(player.getName()) && Config.getInstance().getCraftDisplayEnabledWithDefault())
        		if(player.hasPermission("craftdisplay.general.crafting_table"))
        			return true;
        		else
        			return false;
        	else
        		return false;
        }
    }
    /**
     * Read from Config on every call, so every branch here follows the current setting rather than
     * the one in force when the instance was built.
     */
    public static ItemProperty.ItemDisplayMethod getCraftDisplayItemDisplayMethod(){return Config.getInstance().getCraftDisplayItemDisplayMethod();}
    public static boolean isUsingArmorStandMethod(){
        return getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND);
    }
    public static Sound getCustomSound(){ return Config.getInstance().getCraftDisplayCustomSound(); }
    public static Effect getCustomEffect(){ return Config.getInstance().getCraftDisplayCustomEffect(); }

	/**
	 * Slot 0 is only ever cleared here, never spawned. Grid slots 1–9 are synced: an emptied slot
	 * despawns its display, a newly filled slot spawns one, and a changed material respawns it. A
	 * change of amount alone spawns nothing. The items map returned is null in armor-stand mode.
	 */
	public Map<Integer, Item> checkTable(CraftingInventory inventory){
		if(inventory.getItem(0) == null)
			removeItemStackWithDisplay(0);
		for(int i = 1; i <= 9; i++){
			ItemStack invItem = inventory.getItem(i);
			ItemStack tableItem = getItemStack(i);
			if(invItem == null && tableItem != null)
				removeItemStackWithDisplay(i);
			else if(invItem != null && tableItem == null)
				spawnItem(inventory,i);
			else if(tableItem != null && !tableItem.getType().equals(invItem.getType()))
				spawnItem(inventory,i);
		}
		return this.items;
	}

	/**
	 * Delegates the crafting effect to CraftingTableEffect using the stored viewpoint, and returns
	 * the items map like checkTable.
	 */
	public Map<Integer, Item> craft(CraftingInventory inventory, ItemStack result){
		CraftingTableEffect ce = new CraftingTableEffect(player,playerLocation,inventory);
		ce.craft(result);
		return this.items;
	}

	/**
	 * Clears any existing display for the slot first, so a respawn never leaves two entities for
	 * one slot. It returns early when the inventory slot is empty, which leaves that slot cleared.
	 */
	public void spawnItem(CraftingInventory inventory, Integer slot){
        if(isUsingArmorStandMethod()){
            if(armorstands != null && armorstands.containsKey(slot))
                removeItemStackWithDisplay(slot);
        }else{
            Map<Integer, Item> table = getTable();
            if(table != null && table.containsKey(slot))
            	removeItemStackWithDisplay(slot);
        }
		ItemStack itemStack = inventory.getItem(slot);
		if(itemStack == null)
			return;
        // Base position of the slot over the table, computed from the block centre and the
        // player's stored position.
        Location spawnLoc = Util.getSlotLocation(getBlockLocation(), getPlayerLocation(), slot);
		if(isUsingArmorStandMethod()){
			ArmorStand as;
			// Each armor-stand branch chooses an offset v and a facing vector vd from the side the
			// player is on relative to the table. The offset shifts the held or worn item onto the
			// slot point, and setDirection turns the stand to face along vd, e.g. WEST faces -x.
			if(itemStack.getType().equals(Material.SKELETON_SKULL) || itemStack.getType().equals(Material.WITHER_SKELETON_SKULL) || itemStack.getType().equals(Material.PLAYER_HEAD)) {
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(-0.425, -0.9, -0.2);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(0.425, -0.9, 0.2);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(0.2, -0.9, -0.425);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(-0.2, -0.9, 0.425);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) getBlockLocation().getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				// Stands are frozen, invisible and silent so only the item shows; skulls stay at
				// full size and are held in the main hand with a dedicated arm pose.
				as.setGravity(false);
				as.setVisible(false);
				as.setRightArmPose(ItemProperty.SKULL_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setItemInMainHand(itemStack);
				as.setSmall(false);
			}
			else if(ItemProperty.isHeadEquipment(itemStack.getType())) {
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(-0.325, -0.8, 0.25);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(0.325, -0.8, -0.25);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(-0.25, -0.8, -0.325);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(0.25, -0.8, 0.325);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) getBlockLocation().getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setRightArmPose(ItemProperty.HEAD_EQUIPMENT_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setItemInMainHand(itemStack);
				as.setSmall(false);
			}
			else if(ItemProperty.isButton(itemStack.getType())) {
				// Buttons are worn as a helmet; the stand is pushed 0.25 toward the facing
				// direction and about 1.35 down, and ItemProperty supplies the facing for the
				// material.
				ItemProperty.Direction facingDirection = Util.getRelativeDirection(getBlockLocation(), this.playerLocation);
				Vector adjustment = facingDirection.getVector().multiply(0.25).add(new Vector(0, -1, 0));
				Vector vd = ItemProperty.getCustomItemVector(itemStack.getType(), facingDirection);
				as = (ArmorStand) spawnLoc.getWorld().spawnEntity(spawnLoc.clone().add(0.0, -0.35, 0.0).add(adjustment).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setHeadPose(ItemProperty.BUTTON_HEAD_POSE);
				as.setSilent(true);
				as.getEquipment().setHelmet(itemStack);
			}
			else if(ItemProperty.isBed(itemStack.getType())){
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(0.14, -0.29, 0.325);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(-0.115, -0.29, -0.335);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(-0.33, -0.29, 0.13);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(0.325, -0.29, -0.12);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) spawnLoc.getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setHeadPose(ItemProperty.BED_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setHelmet(itemStack);
				as.setSmall(true);
			}
			else if(ItemProperty.isBone(itemStack.getType())){
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(-0.05, -0.485, 0.5);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(0.05, -0.485, -0.5);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(-0.5, -0.485, -0.05);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(0.5, -0.485, 0.05);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) getBlockLocation().getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setRightArmPose(ItemProperty.BONE_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setItemInMainHand(itemStack);
				as.setSmall(true);
				as.setAI(false);
			}
			else if(ItemProperty.isTrident(itemStack.getType())){
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(0.018, -0.485, -0.11);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(-0.018, -0.485, 0.11);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(0.11, -0.485, 0.018);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(-0.11, -0.485, -0.018);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) getBlockLocation().getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setRightArmPose(ItemProperty.TRIDENT_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setItemInMainHand(itemStack);
				as.setSmall(true);
				as.setAI(false);
			}
			else if(!ItemProperty.isShouldShowAsItem(itemStack.getType())){
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				// fences and walls are displayed turned one step further
				if(itemStack.getType().toString().endsWith("FENCE") || itemStack.getType().equals(Material.COBBLESTONE_WALL))
					dir = ItemProperty.Direction.valueOf(dir.getId() + 1);
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(0.14, -0.29, 0.325);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(-0.115, -0.29, -0.335);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(-0.33, -0.29, 0.13);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(0.325, -0.29, -0.12);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) spawnLoc.getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setRightArmPose(ItemProperty.BLOCK_HAND_POSE);
				as.setSilent(true);
				as.getEquipment().setItemInMainHand(itemStack);
				as.setSmall(true);
			}
			else{
				Vector v;
				Vector vd;
				ItemProperty.Direction dir = Util.getRelativeDirection(getBlockLocation(), getPlayerLocation());
				if (dir.equals(ItemProperty.Direction.WEST)) {
					v = new Vector(-0.525, -0.475, 0);
					vd = new Vector(-1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.EAST)) {
					v = new Vector(0.525, -0.475, 0);
					vd = new Vector(1, 0, 0);
				} else if (dir.equals(ItemProperty.Direction.NORTH)) {
					v = new Vector(0, -0.475, -0.525);
					vd = new Vector(0, 0, -1);
				} else {
					v = new Vector(0, -0.475, 0.525);
					vd = new Vector(0, 0, 1);
				}
				as = (ArmorStand) getBlockLocation().getWorld().spawnEntity(spawnLoc.clone().add(v).setDirection(vd), EntityType.ARMOR_STAND);

				as.setGravity(false);
				as.setVisible(false);
				as.setHeadPose(ItemProperty.ITEM_HEAD_POSE);
				as.setSilent(true);
				as.getEquipment().setHelmet(itemStack);
				as.setSmall(true);
				as.setAI(false);
			}

			// Tags the stand with plugin metadata so other code can tell display stands from
			// ordinary ones.
			as.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(),0));
			setArmorStand(slot,as);
		}
		else if(getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){
            // When the config asks for single items, grid slots show a clone with amount 1, so the
            // real inventory stack is never changed; the result slot keeps its full count.
            if(Config.getInstance().getCraftDisplayShow1Item() && slot != 0) {
                itemStack = itemStack.clone();
                itemStack.setAmount(1);
            }
			Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, spawnLoc);
			setItem(slot, item);
		}
        else{
            if(Config.getInstance().getCraftDisplayShow1Item() && slot != 0) {
                itemStack = itemStack.clone();
                itemStack.setAmount(1);
            }
            // Packet mode spawns the item for clients only; a zero velocity packet keeps it in
            // place, and the metadata tag marks it as a display.
            Item item = PacketManager.sendSpawnItemPacket(itemStack, spawnLoc, false);
            PacketManager.sendEntityVelocityPacket(item, new Vector(0,0,0));
            item.setMetadata("CraftDisplay",new FixedMetadataValue(CraftDisplay.getInstance(),0));
            setItem(slot,item);
        }
	}
}
