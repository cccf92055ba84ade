/*
 * Plays a crafting animation over a crafting table: the display entities held for grid slots 1 to
 * 9 are drawn toward the centre and then replaced by a short-lived display of the crafted result,
 * with particles and sound. craft looks up the player's display data, calls checkTable with the
 * crafting inventory, and picks one of three modes from the global display method: armor stands,
 * real item entities, or items that exist only through packets. Each mode schedules Bukkit tasks
 * at fixed tick delays from the craft call. A repeating mover task's id is captured so that a
 * later task can cancel it. The final task stores the new result display in slot 0 of the table
 * data and schedules its own removal.
 */
package com.google.hikyashima.CraftDisplay.CraftingTable;

import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.EAST;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.NORTH;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.NORTH_WEST;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.SOUTH;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.SOUTH_EAST;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.SOUTH_WEST;
import static com.google.hikyashima.CraftDisplay.ItemProperty.Direction.WEST;

import com.google.hikyashima.CraftDisplay.Compatibilize;
import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.ItemProperty.Direction;
import com.google.hikyashima.CraftDisplay.PacketManager;
import com.google.hikyashima.CraftDisplay.Util;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

/**
 * Holds one crafting event's context; each instance is built for a single craft and keeps no state
 * between calls.
 */
public class CraftingTableEffect
{
  /**
   * Key passed to CraftingTableData.getDisplayData, both at the start of craft and again inside
   * the delayed tasks.
   */
  private String player;
  /**
   * Used with Util.getSlotLocation to find each slot's position and with Util.getRelativeDirection
   * to orient the result toward the player.
   */
  private Location playerLocation;
  /**
   * Passed to checkTable before any entity is taken from the table data.
   */
  private CraftingInventory inventory;
  
  public CraftingTableEffect(String player, Location playerLocation, CraftingInventory inventory) {
    this.player = player;
    this.playerLocation = playerLocation;
    this.inventory = inventory;
  }
  
  /**
   * Starts the animation and returns at once; all later motion happens in scheduled tasks, so
   * result must stay usable until the final task runs about 18 or 20 ticks later.
   */
  public void craft(final ItemStack result) {
    final CraftingTableData tableData = CraftingTableData.getDisplayData(player);
    // With no display data for this player nothing is scheduled and no effect plays.
    if (tableData == null) return;
    tableData.checkTable(inventory);
    // The display method is a static setting shared by all tables, so every craft uses the same
    // branch until it changes.
    if (CraftingTableData.getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ARMOR_STAND)) {
      final Map<Integer, ArmorStand> armorstands = tableData.removeArmorStands();
      final Location tableLoc = tableData.getBlockLocation();
      // Reference point one block above the table block; each stand is moved by a fraction of its
      // own slot's offset from this point.
      final Location slot0Loc = tableLoc.clone().add(0, 1, 0);
      // ENCHANTMENT_TABLE particles mark the start of the gather in every mode.
      tableLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, tableLoc.clone().add(0, 1.5, 0), 16);
      for (int i=1; i <= 9; i++) {
        ArmorStand armorstand = armorstands.get(i);
        if (armorstand != null && !armorstand.isDead()) {
          armorstand.setGravity(false);
          // Slot positions depend on where the player stands, so the same slot index can map to
          // different spots for different players.
          Location slotLoc = Util.getSlotLocation(tableLoc, playerLocation, i);
          // For a slot 0.3 blocks east of slot0Loc, vec is 0.015 east and the stand is teleported
          // 0.015 west, toward the centre.
          Vector vec = slotLoc.clone().subtract(slot0Loc).toVector().multiply(0.05);
          armorstand.teleport(armorstand.getLocation().clone().subtract(vec));
        }
      }
      // Second step at tick 2 with a larger fraction, 0.12 of the slot offset.
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setGravity(false);
              Location slotLoc = Util.getSlotLocation(tableLoc, playerLocation, i);
              Vector vec = slotLoc.clone().subtract(slot0Loc).toVector().multiply(0.12);
              armorstand.teleport(armorstand.getLocation().clone().subtract(vec));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 2);
      // Repeats every tick from tick 3 until the task at tick 9 cancels it, so it runs about six
      // times; 0.05 + 0.12 + 6 × 0.135 is about 0.98, almost the whole offset, and the stands
      // finish close to slot0Loc.
      final int taskId = new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              // Gravity is switched off again on every step so the stands hang in place between
              // teleports.
              armorstand.setGravity(false);
              Location slotLoc = Util.getSlotLocation(tableLoc, playerLocation, i);
              Vector vec = slotLoc.clone().subtract(slot0Loc).toVector().multiply(0.135);
              armorstand.teleport(armorstand.getLocation().clone().subtract(vec));
            }
          }
        }
      }.runTaskTimer(CraftDisplay.getInstance(), 3L, 1L).getTaskId();
      // small random offsets used to shake the stands' poses after they gather
      final double vibeX = (Math.random() / 5D) - 0.1D;
      final double vibeY = (Math.random() / 5D) - 0.1D;
      // vibeZ mirrors vibeX, so the X and Z pose components shake in opposite senses.
      final double vibeZ = vibeX*-1D;
      new BukkitRunnable() {
        public void run() {
          // Stops the gathering timer at tick 9; without this the stands would keep moving past
          // the centre.
          Bukkit.getScheduler().cancelTask(taskId);
        }
      }.runTaskLater(CraftDisplay.getInstance(), 9);
      // The pose changes at ticks 11 to 16 roughly cancel out: the X multipliers sum to +0.2 +0.7
      // −0.95 +1.0 −0.8 −0.3 +0.2 = 0.05, so with vibeX = 0.1 the head pose X ends only 0.005
      // radians from where it started.
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().add(vibeX*0.2, vibeY*0.3, vibeZ*0.2));
              armorstand.setRightArmPose(armorstand.getRightArmPose().add(vibeX*0.2, vibeY*0.3, vibeZ*0.2));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 11);
      // Scheduled for the same tick as the previous task, so in that tick the two add a combined
      // 0.9 × vibeX to the pose.
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().add(vibeX*0.7, vibeY*0.6, vibeZ*0.7));
              armorstand.setRightArmPose(armorstand.getRightArmPose().add(vibeX*0.7, vibeY*0.6, vibeZ*0.7));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 11);
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().subtract(vibeX*0.95, vibeY*1.1, vibeZ*0.95));
              armorstand.setRightArmPose(armorstand.getRightArmPose().subtract(vibeX*0.95, vibeY*1.1, vibeZ*0.95));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 12);
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().add(vibeX*1D, vibeY*1.2, vibeZ*1D));
              armorstand.setRightArmPose(armorstand.getRightArmPose().add(vibeX*1D, vibeY*1.2, vibeZ*1D));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 13);
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().subtract(vibeX*0.8, vibeY*1, vibeZ*0.8));
              armorstand.setRightArmPose(armorstand.getRightArmPose().subtract(vibeX*0.8, vibeY*1, vibeZ*0.8));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 14);
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().subtract(vibeX*0.3, vibeY*0.4, vibeZ*0.3));
              armorstand.setRightArmPose(armorstand.getRightArmPose().subtract(vibeX*0.3, vibeY*0.4, vibeZ*0.3));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 15);
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              armorstand.setHeadPose(armorstand.getHeadPose().add(vibeX*0.2, vibeY*0.3, vibeZ*0.2));
              armorstand.setRightArmPose(armorstand.getRightArmPose().add(vibeX*0.2, vibeY*0.3, vibeZ*0.2));
            }
          }
        }
      }.runTaskLater(CraftDisplay.getInstance(), 16);
      // At tick 18 the gathered stands are removed and the result display is spawned.
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            ArmorStand armorstand = armorstands.get(i);
            if (armorstand != null && !armorstand.isDead()) {
              // Reads the first CraftDisplay metadata value on each stand as a scheduler task id
              // and cancels that task before the stand is removed.
              Bukkit.getScheduler().cancelTask(armorstand.getMetadata("CraftDisplay").get(0).asInt());
              armorstand.remove();
            }
          }
          // When the table chunk is unloaded, the stands are still removed but no result display
          // is spawned and slot 0 is left unset.
          if(tableLoc.getChunk().isLoaded()==false) return;
          ArmorStand armorstand;
          // Materials are tested in a fixed order and the first match wins: skulls and player
          // heads, head equipment, buttons, beds, tridents, show-as-block items, and then
          // everything else.
          if (result.getType().equals(Material.SKELETON_SKULL) || result.getType().equals(Material.WITHER_SKELETON_SKULL) || result.getType().equals(Material.PLAYER_HEAD)){
            // Chooses the offset and facing from the player's direction relative to the table; any
            // direction other than WEST, EAST or NORTH falls into the last case.
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            Vector sub;
            Vector angle;
            if (dir.equals(WEST)) {
              sub = new Vector(-0.425D, 0.1D, -0.2D);
              angle = new Vector(-1, 0, 0);
            } else if (dir.equals(EAST)) {
              sub = new Vector(0.425D, 0.1D, 0.2D);
              angle = new Vector(1, 0, 0);
            } else if (dir.equals(NORTH)) {
              sub = new Vector(0.2D, 0.1D, -0.425D);
              angle = new Vector(0, 0, -1);
            } else {
              sub = new Vector(-0.2D, 0.1D, 0.425D);
              angle = new Vector(0, 0, 1);
            }
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setVisible(false);
            // The skull is held in the invisible stand's right hand; −0.79 radians and a 225° yaw
            // turn the hand so the skull faces the player.
            armorstand.setRightArmPose(new EulerAngle(-0.79, Math.toRadians(225), 0));
            armorstand.setSilent(true);
            armorstand.setItemInHand(result);
            armorstand.setSmall(false);
            
          }else if (ItemProperty.isHeadEquipment(result.getType())) {
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            // getCustomItemSpin may replace the direction for particular materials before the
            // offset is chosen.
            dir = ItemProperty.getCustomItemSpin(result.getType(), dir);
            Vector sub;
            Vector angle;
            if (dir.equals(WEST)) {
              sub = new Vector(-0.325D, 0.2D, 0.25D);
              angle = new Vector(-1, 0, 0);
            } else if (dir.equals(EAST)) {
              sub = new Vector(0.325D, 0.2D, -0.25D);
              angle = new Vector(1, 0, 0);
            } else if (dir.equals(NORTH)) {
              sub = new Vector(-0.25D, 0.2D, -0.325D);
              angle = new Vector(0, 0, -1);
            } else {
              sub = new Vector(0.25D, 0.2D, 0.325D);
              angle = new Vector(0, 0, 1);
            }
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setRightArmPose(ItemProperty.HEAD_EQUIPMENT_HAND_POSE);
            armorstand.setSilent(true);
            armorstand.setSmall(false);
            armorstand.setItemInHand(result);
          }else if (ItemProperty.isButton(result.getType())) {
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            // A button sits a quarter block from the centre along the direction's vector and is
            // lowered 0.35 blocks, then worn as a helmet.
            Vector sub = dir.getVector().multiply(0.25D);
            Vector angle = ItemProperty.getCustomItemVector(result.getType(), dir);
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(0, -0.35D, 0).add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setHeadPose(ItemProperty.BUTTON_HEAD_POSE);
            armorstand.setSilent(true);
            armorstand.getEquipment().setHelmet(result);
            
          }else if (ItemProperty.isBed(result.getType())) {
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            Vector sub;
            Vector angle;
            // All four cases use the same offset, 0.75 blocks down; only the facing vector
            // differs.
            if (dir.equals(WEST)) {
              sub = new Vector(0.0D, -0.75D, 0.0D);
              angle = new Vector(-1, 0, 0);
            } else if (dir.equals(EAST)) {
              sub = new Vector(0.0D, -0.75D, 0.0D);
              angle = new Vector(1, 0, 0);
            } else if (dir.equals(NORTH)) {
              sub = new Vector(0.0D, -0.75D, 0.0D);
              angle = new Vector(0, 0, -1);
            } else {
              sub = new Vector(0.0D, -0.75D, 0.0D);
              angle = new Vector(0, 0, 1);
            }
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setHeadPose(new EulerAngle(0,  Math.toRadians(90), 0));
            armorstand.setSilent(true);
            armorstand.setHelmet(result);
            armorstand.setSmall(false);
            
          }else if (ItemProperty.isTrident(result.getType())) {
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            Vector sub;
            Vector angle;
            // The trident cases key on NORTH, WEST and SOUTH; EAST and any other direction take
            // the last case.
            if (dir.equals(NORTH)) {
              sub = new Vector(0.018D, -0.485D, -0.11D);
              angle = new Vector(-1, 0, 0);
            } else if (dir.equals(WEST)) {
              sub = new Vector(-0.018D, -0.485D, 0.11D);
              angle = new Vector(1, 0, 0);
            } else if (dir.equals(SOUTH)) {
              sub = new Vector(0.11D, -0.485D, 0.018D);
              angle = new Vector(0, 0, -1);
            } else {
              sub = new Vector(-0.11D, -0.485D, -0.018D);
              angle = new Vector(0, 0, 1);
            }
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setRightArmPose(ItemProperty.TRIDENT_HAND_POSE);
            armorstand.setSilent(true);
            armorstand.setSmall(true);
            armorstand.getEquipment().setItemInMainHand(result);
            
          }else if (ItemProperty.isShouldShowAsBlock(result.getType())) {
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            Vector angle = ItemProperty.getCustomItemVector(result.getType(), dir);
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(0, -0.35D, 0).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setSilent(true);
            armorstand.setSmall(false);
            armorstand.setHelmet(result);
          }else {
            // The generic branch handles eight directions; any direction not matched below takes
            // the north-east case.
            Direction dir = Util.getRelativeDirection(tableLoc, playerLocation);
            dir = ItemProperty.getCustomItemSpin(result.getType(), dir);
            Vector sub;
            Vector angle;
            if (dir.equals(NORTH)) {
              sub = new Vector(0.0D, -0.175D, -0.75D);
              angle = new Vector(0, 0, -1);
            } else if (dir.equals(NORTH_WEST)) {
              // 0.5303300858899106 is 0.75 / √2, so each diagonal offset lies 0.75 blocks from the
              // centre, the same as the straight cases.
              sub = new Vector(-0.5303300858899106D, -0.175D, -0.5303300858899106D);
              angle = new Vector(-1, 0, -1);
            } else if (dir.equals(WEST)) {
              sub = new Vector(-0.75D, -0.175D, 0.0D);
              angle = new Vector(-1, 0, 0);
            } else if (dir.equals(SOUTH_WEST)) {
              sub = new Vector(-0.5303300858899106D, -0.175D, 0.5303300858899106D);
              angle = new Vector(-1, 0, 1);
            } else if (dir.equals(SOUTH)) {
              sub = new Vector(0.0D, -0.175D, 0.75D);
              angle = new Vector(0, 0, 1);
            } else if (dir.equals(SOUTH_EAST)) {
              sub = new Vector(0.5303300858899106D, -0.175D, 0.5303300858899106D);
              angle = new Vector(1, 0, 1);
            } else if (dir.equals(EAST)) {
              sub = new Vector(0.75D, -0.175D, 0.0D);
              angle = new Vector(1, 0, 0);
            } else {
              sub = new Vector(0.5303300858899106D, -0.175D, -0.5303300858899106D);
              angle = new Vector(1, 0, -1);
            }
            armorstand = (ArmorStand) tableLoc.getWorld().spawnEntity(tableLoc.clone().add(sub).setDirection(angle), EntityType.ARMOR_STAND);
            armorstand.setHeadPose(ItemProperty.ITEM_HEAD_POSE);
            armorstand.setSilent(true);
            armorstand.setSmall(false);
            armorstand.setHelmet(result);
          }
          
          // These settings apply to whichever branch spawned the stand.
          armorstand.setGravity(false);
          armorstand.setAI(false);
          armorstand.setVisible(false);
          // Fetched again because 18 ticks have passed; if getDisplayData now returns null the
          // stand is not stored but is still shown and removed later.
          final CraftingTableData tableData = CraftingTableData.getDisplayData(player);
          if (tableData != null) tableData.setArmorStand(0, armorstand);
          // Tags the result stand with taskId under the same key that the removal loop reads as a
          // task id.
          armorstand.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), taskId));
          // Older servers play STEP_SOUND with the numeric material id; newer ones spawn
          // BLOCK_CRACK particles only when the result is a block.
          if(Compatibilize.isUnder1_14()) {
            tableLoc.getWorld().playEffect(tableLoc.clone().add(0, 1, 0), Effect.STEP_SOUND, result.getType().getId());
          }else {
            if(result.getType().isBlock())tableLoc.getWorld().spawnParticle(Particle.BLOCK_CRACK, tableLoc.clone().add(0, 1, 0), 10, result.getType().createBlockData());
          }
          // With a custom sound configured but null, no sound plays; the pickup sound plays only
          // when no custom sound is configured.
          if(Config.getInstance().hasCraftDisplayCustomSound()) {
            if(null != CraftingTableData.getCustomSound())tableLoc.getWorld().playSound(tableLoc, CraftingTableData.getCustomSound(), 1.0F, 1.0F);
          }else {
            Compatibilize.playSound(tableLoc, "ENTITY_ITEM_PICKUP", 1.0F, 1.0F);
          }
          tableLoc.getWorld().spawnParticle(Particle.CLOUD, tableLoc.clone().add(0, 1.5, 0), 7, 0.05D, 0, 0.05D, 0.03D);
          // The braceless nested ifs mean the custom effect plays only when it is both enabled in
          // config and non-null.
          if(Config.getInstance().hasCraftDisplayCustomEffect()) 
            if(null != CraftingTableData.getCustomEffect())tableLoc.getWorld().playEffect(tableLoc, CraftingTableData.getCustomEffect(), 1);
          // The result stand is removed 38 ticks after tick 18, that is, at about tick 56.
          new BukkitRunnable() {
            public void run() {
              armorstand.remove();
            }
          }
          .runTaskLater(CraftDisplay.getInstance(), 38);
        }
      }.runTaskLater(CraftDisplay.getInstance(), 18);
    } else if (CraftingTableData.getCraftDisplayItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)) {
      // In this mode the table holds real item entities for slots 1 to 9.
      final Map<Integer, Item> table = tableData.removeTable();
      final Location tableLoc = tableData.getBlockLocation();
      tableLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, tableLoc.clone().add(0, 1.5, 0), 16);
      // Runs at once and then every 4 ticks until tick 20, pushing each item toward the table
      // block location at speed 0.16.
      final int taskId = new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            Item item = table.get(i);
            if (item != null && !item.isDead()) {
              // Resetting ticks lived every run keeps the items' age near zero while they are in
              // flight.
              item.setTicksLived(1);
              item.setGravity(false);
              // The velocity aims at tableLoc itself, not at the point one block above where the
              // result later appears.
              item.setVelocity(tableLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.16D));
            }
          }
        }
      }.runTaskTimer(CraftDisplay.getInstance(), 0L, 4L).getTaskId();
      // At tick 20 the gathered items are removed and the result is spawned as a real item entity.
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            Item item = table.get(i);
            if (item != null && !item.isDead()) {
              // As with the stands, each item's CraftDisplay metadata is read as a task id and
              // cancelled before the item is removed.
              Bukkit.getScheduler().cancelTask(item.getMetadata("CraftDisplay").get(0).asInt());
              item.remove();
            }
          }
          // The mover timer is cancelled only here, after about five runs at ticks 0, 4, 8, 12 and
          // 16.
          Bukkit.getScheduler().cancelTask(taskId);
          // The result appears one block above the table and is stored as slot 0 when the table
          // data still exists.
          final Item item = ItemEntityManager.spawnItemAsItemEntity(result, tableLoc.clone().add(0, 1, 0));
          CraftingTableData tableData = CraftingTableData.getDisplayData(player);
          if (tableData != null) tableData.setItem(0, item);
          if(Compatibilize.isUnder1_14()) {
            tableLoc.getWorld().playEffect(tableLoc.clone().add(0, 1, 0), Effect.STEP_SOUND, result.getType().getId());
          }else {
            if(result.getType().isBlock())tableLoc.getWorld().spawnParticle(Particle.BLOCK_CRACK, tableLoc.clone().add(0, 1, 0), 10, result.getType().createBlockData());
          }
          if(Config.getInstance().hasCraftDisplayCustomSound()) {
            if(null != CraftingTableData.getCustomSound())tableLoc.getWorld().playSound(tableLoc, CraftingTableData.getCustomSound(), 1.0F, 1.0F);
          }else {
            Compatibilize.playSound(tableLoc, "ENTITY_ITEM_PICKUP", 1.0F, 1.0F);
          }
          tableLoc.getWorld().spawnParticle(Particle.CLOUD, tableLoc.clone().add(0, 1.5, 0), 7, 0.05D, 0, 0.05D, 0.03D);
          if(Config.getInstance().hasCraftDisplayCustomEffect()) 
            if(null != CraftingTableData.getCustomEffect())tableLoc.getWorld().playEffect(tableLoc, CraftingTableData.getCustomEffect(), 1);
          // A second CLOUD burst at the same spot doubles the puff to 14 particles.
          tableLoc.getWorld().spawnParticle(Particle.CLOUD, tableLoc.clone().add(0, 1.5, 0), 7, 0.05D, 0, 0.05D, 0.03D);
          new BukkitRunnable() {
            public void run() {
              // The result item is removed 40 ticks after tick 20, at about tick 60.
              item.remove();
            }
          }
          .runTaskLater(CraftDisplay.getInstance(), 40);
        }
      }.runTaskLater(CraftDisplay.getInstance(), 20);
    } else {
      // The remaining mode works through PacketManager: velocity, spawn and despawn are sent as
      // packets.
      final Map<Integer, Item> table = tableData.removeTable();
      final Location tableLoc = tableData.getBlockLocation();
      tableLoc.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, tableLoc.clone().add(0, 1.5, 0), 16);
      // Every 4 ticks sends each item a velocity packet aimed at the table location at speed 0.12,
      // slower than the 0.16 used for real items.
      final int taskId = new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            Item item = table.get(i);
            if (item != null && !item.isDead()) PacketManager.sendEntityVelocityPacket(item,
                  tableLoc.clone().subtract(item.getLocation().clone()).toVector().normalize().multiply(0.12D));
          }
        }
      }.runTaskTimer(CraftDisplay.getInstance(), 0L, 4L).getTaskId();
      new BukkitRunnable() {
        public void run() {
          for (int i=1; i <= 9; i++) {
            Item item = table.get(i);
            // Despawn packets replace remove(); no metadata task is cancelled for the gathered
            // items in this mode.
            if (item != null && !item.isDead()) PacketManager.sendDespawnEntityPacket(item);
          }
          Bukkit.getScheduler().cancelTask(taskId);
          // The result is created through sendSpawnItemPacket one block above the table and stored
          // as slot 0 when the table data still exists.
          final Item item = PacketManager.sendSpawnItemPacket(result, tableLoc.clone().add(0, 1, 0), false);
          CraftingTableData tableData = CraftingTableData.getDisplayData(player);
          if (tableData != null) tableData.setItem(0, item);
          // An upward velocity of 0.25 makes the result pop up from the table.
          PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0.25D, 0));
          // The metadata value 0 keeps the CraftDisplay key present on the result item, as on the
          // displays in the other modes.
          item.setMetadata("CraftDisplay", new FixedMetadataValue(CraftDisplay.getInstance(), 0));
          if(Compatibilize.isUnder1_14()) {
            tableLoc.getWorld().playEffect(tableLoc.clone().add(0, 1, 0), Effect.STEP_SOUND, result.getType().getId());
          }else {
            if(result.getType().isBlock())tableLoc.getWorld().spawnParticle(Particle.BLOCK_CRACK, tableLoc.clone().add(0, 1, 0), 10, result.getType().createBlockData());
          }
          if(Config.getInstance().hasCraftDisplayCustomSound()) {
            if(null != CraftingTableData.getCustomSound())tableLoc.getWorld().playSound(tableLoc, CraftingTableData.getCustomSound(), 1.0F, 1.0F);
          }else {
            Compatibilize.playSound(tableLoc, "ENTITY_ITEM_PICKUP", 1.0F, 1.0F);
          }
          tableLoc.getWorld().spawnParticle(Particle.CLOUD, tableLoc.clone().add(0, 1.5, 0), 7, 0.05D, 0, 0.05D, 0.03D);
          if(Config.getInstance().hasCraftDisplayCustomEffect()) 
            if(null != CraftingTableData.getCustomEffect())tableLoc.getWorld().playEffect(tableLoc, CraftingTableData.getCustomEffect(), 1);
          // This second cloud burst is smaller, 4 particles instead of 7.
          tableLoc.getWorld().spawnParticle(Particle.CLOUD, tableLoc.clone().add(0, 1.5, 0), 4, 0.05D, 0, 0.05D, 0.03D);
          new BukkitRunnable() {
            public void run() {
              // The result is despawned by packet 40 ticks after tick 20, at about tick 60.
              PacketManager.sendDespawnEntityPacket(item);
            }
          }
          .runTaskLater(CraftDisplay.getInstance(), 40);
        }
      }.runTaskLater(CraftDisplay.getInstance(), 20);
    }
  }
}
