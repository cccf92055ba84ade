/*
 * Turns chest inventory events into visible item entities. startOperation creates a ChestData for
 * a player, and the click and drag handlers find it again by player name. Each handler decides
 * whether the item is moving out of the chest or into it, which sets a start and end point. In
 * throw mode the item is spawned at the start and thrown toward the end; otherwise it is spawned
 * at the end and registered. onTakeItem must run before onPlaceItem or onDragItem, because it
 * records where the cursor item came from in didPickedFromChest, which both of them read.
 */
package com.google.hikyashima.CraftDisplay.Chest;

import com.google.hikyashima.CraftDisplay.Config;
import com.google.hikyashima.CraftDisplay.ItemEntityManager;
import com.google.hikyashima.CraftDisplay.ItemProperty;
import com.google.hikyashima.CraftDisplay.PacketManager;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ChestListener {
  
  //プレイヤーがチェストを開いた時、収納されているアイテムを表示
  public static void startOperation(Player player, Block chestBlock, int size){

    // The config check comes before the null checks, so while the feature is disabled, null
    // arguments are ignored rather than rejected.
    if(!Config.getInstance().getChestDisplayEnabled()) return;
    if(player == null) throw new IllegalArgumentException("Player cannot be null!");
    if(chestBlock == null) throw new IllegalArgumentException("Chest cannot be null!");
    if(!ChestData.isEnable(player)) return;

    // Adding 0.5 on x and z moves from the block's corner to its horizontal centre; a block at
    // (10, 64, -3) becomes (10.5, 64, -2.5). The new object is not stored here.
    new ChestData(player, chestBlock.getLocation().add(0.5, 0.0, 0.5), size);
  }

  //プレイヤーがチェストを閉じた時
  public static void stopOperation(Player player){

    // Players without a session are skipped, so closing a chest that was never tracked does
    // nothing.
    if(ChestData.hasChest(player.getName())) ChestData.deleteChestDataWithDisplay(player.getName());
  }
  
  /**
   * More than one handler may run for a single click. SWAP_WITH_CURSOR is in both the take list
   * and the place list, so onTakeItem first sets the flag from the clicked slot. onPlaceItem then
   * finds flag and slot on the same side, so neither of its branches matches and it returns. Any
   * shift click goes to onShiftClickItem whatever its action. MOVE_TO_OTHER_INVENTORY reaches
   * onMoveAllItem only without shift.
   */
  public static void onClickItem(InventoryClickEvent e){

    InventoryAction action = e.getAction();

    // NOTHING returns before any handler runs.
    if(action.equals(InventoryAction.NOTHING)) return;

    if(action.equals(InventoryAction.PICKUP_ALL)
                || action.equals(InventoryAction.PICKUP_HALF)
                || action.equals(InventoryAction.PICKUP_SOME)
                || action.equals(InventoryAction.PICKUP_ONE)
                || action.equals(InventoryAction.SWAP_WITH_CURSOR)){
      onTakeItem(e);}

    if(e.isShiftClick()) onShiftClickItem(e);
    else{
      if(action.equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) onMoveAllItem(e);
    }

    if(action.equals(InventoryAction.PLACE_ALL)
                || action.equals(InventoryAction.PLACE_ONE)
                || action.equals(InventoryAction.PLACE_SOME)
                || action.equals(InventoryAction.SWAP_WITH_CURSOR)) onPlaceItem(e);
  }

  //アイテムを手に取る時
  public static void onTakeItem(InventoryClickEvent e){

    ChestData chest = ChestData.getDisplayData(e.getWhoClicked().getName());

    // The top inventory (the chest) takes raw slots 0 to size-1, and the player's inventory
    // follows. With a 27-slot chest, raw slot 27 or above belongs to the player, which clears the
    // flag; a lower slot sets it.
    if(chest == null) return;

    //自分の持ち物から取り出す時
    if(e.getRawSlot() > (e.getView().getTopInventory().getSize() - 1)) chest.didPickedFromChest = false;

    else chest.didPickedFromChest = true;
  }

  //アイテムをシフトクリックした時
  public static void onShiftClickItem(InventoryClickEvent e){

    ChestData chest = ChestData.getDisplayData(e.getWhoClicked().getName());

    if(chest == null) return;

    // getCurrentItem is the stack in the clicked slot, which is the stack being moved.
    ItemStack itemStack = e.getCurrentItem();

    if(Config.getInstance().getChestDisplayThrowItem()){  //アイテムを投げる設定にしてある時

      // The slot test is the same as in onTakeItem. Taken from the chest, the item flies from one
      // block above the chest centre to the player's feet. From the player's side, it starts at
      // eye height and lands above the chest.
      Location dropFrom, dropTo;
      //チェストから取り出す時
      if(e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)){
        dropFrom = chest.getBlockLocation().add(0.0, 1.0, 0.0);
        dropTo = e.getWhoClicked().getLocation();
      }else{
        dropFrom = e.getWhoClicked().getEyeLocation();
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }

      // If the display method is neither of the two checked values, nothing is spawned.
      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropFrom);
        chest.throwItem(chest.getNextSlot(), item, dropTo);}
      
      else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropFrom, false);
        // Each packet spawn is followed by a zero-velocity packet, so the entity starts at rest
        // before throwItem moves it.
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }
    }else{
    
      // Without throwing there is no start point: the item appears directly at its destination and
      // is registered with no motion.
      Location dropTo;
      //チェストから取り出す時
      if(e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)){
        dropTo = e.getWhoClicked().getLocation();
      }else{
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropTo);
        chest.registerItem(chest.getNextSlot(), item);}
      
      else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropTo, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.registerItem(chest.getNextSlot(), item);
      }
    }
  }

  //アイテムを別のインベントリへまとめて移動させた時
  public static void onMoveAllItem(InventoryClickEvent e){
    // The logic matches onShiftClickItem, but this handler is reached only by a non-shift
    // MOVE_TO_OTHER_INVENTORY.
    ChestData chest = ChestData.getDisplayData(e.getWhoClicked().getName());

    if(chest == null) return;

    ItemStack itemStack = e.getCurrentItem();

    if(Config.getInstance().getChestDisplayThrowItem()){  //アイテムを投げる設定にしてある時
      Location dropFrom, dropTo;

      //チェストから取り出す時
      if(e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)){
        dropFrom = chest.getBlockLocation().add(0.0, 1.0, 0.0);
        dropTo = e.getWhoClicked().getLocation();
      }else{
        dropFrom = e.getWhoClicked().getEyeLocation();
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropFrom);
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropFrom, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }
    }else{
      Location dropTo;

      //チェストから取り出す時
      if(e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)) dropTo = e.getWhoClicked().getLocation();
      else dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropTo);
        chest.registerItem(chest.getNextSlot(), item);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropTo, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.registerItem(chest.getNextSlot(), item);
      }
    }
  }

  //アイテムを置く時
  public static void onPlaceItem(InventoryClickEvent e){

    ChestData chest = ChestData.getDisplayData(e.getWhoClicked().getName());

    if(chest == null) return;

    // getCursor is the stack held on the cursor, which is the stack being put down.
    ItemStack itemStack = e.getCursor();

    if(Config.getInstance().getChestDisplayThrowItem()){  //アイテムを投げる設定にしてある時
      // A display happens only when the flag and the clicked side differ. With a 27-slot chest, a
      // flag of true and a click on raw 40 means the item goes from chest to player. A flag of
      // false and raw 3 means it goes from player to chest. Putting an item back on the side it
      // came from returns without spawning.
      Location dropFrom, dropTo;

      //チェストからアイテムを移動させた時
      if(chest.didPickedFromChest && e.getRawSlot() > (e.getView().getTopInventory().getSize() - 1)){

        dropFrom = chest.getBlockLocation().add(0.0, 1.0, 0.0);
        dropTo = e.getWhoClicked().getLocation();
      }
      //自分の持ち物からチェストへアイテムを移動させた時
      else if(!chest.didPickedFromChest && e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)){

        dropFrom = e.getWhoClicked().getEyeLocation();
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }else return;

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropFrom);
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropFrom, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }
    }else{
      // The non-throw branch uses the same side rule, but only needs the destination.
      Location dropTo;
      
      //チェストからアイテムを移動させた時
      if(chest.didPickedFromChest && e.getRawSlot() > (e.getView().getTopInventory().getSize() - 1)){

        dropTo = e.getWhoClicked().getLocation();
      }
      //自分の持ち物からチェストへアイテムを移動させた時
      else if(!chest.didPickedFromChest && e.getRawSlot() <= (e.getView().getTopInventory().getSize() - 1)){

        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }else return;

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(itemStack, dropTo);
        chest.registerItem(chest.getNextSlot(), item);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(itemStack, dropTo, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.registerItem(chest.getNextSlot(), item);
      }
    }
  }

  //アイテムをドラッグした時
  public static void onDragItem(InventoryDragEvent e){

    ChestData chest = ChestData.getDisplayData(e.getWhoClicked().getName());

    if(chest == null) return;

    // Min starts high and max at -1, so the first slot replaces both. An empty slot set leaves 128
    // and -1, which fails both side tests below whenever the top inventory has fewer than 129
    // slots.
    int minSlot = 128, maxSlot = -1;

    for(Integer slot : e.getRawSlots()){

      if(minSlot > slot) minSlot = slot;
      if(maxSlot < slot) maxSlot = slot;
    }

    if(Config.getInstance().getChestDisplayThrowItem()){  //アイテムを投げる設定にしてある時

      // Only the extreme slots matter. A drag counts as chest-to-player if any slot reaches the
      // player's inventory, and as player-to-chest if any slot falls in the chest. With a 27-slot
      // chest and a drag over raw 5 and 30, max 30 decides when the flag is true and min 5 when it
      // is false. The flag makes the two tests exclusive.
      Location dropTo = null, dropFrom = null;
      //チェストから自分の持ち物へ移動させた時
      if(chest.didPickedFromChest && maxSlot > (e.getView().getTopInventory().getSize() - 1)){
        dropFrom = chest.getBlockLocation().add(0.0, 1.0, 0.0);
        dropTo = e.getWhoClicked().getEyeLocation().clone();
      }
      //自分の持ち物をチェストへ移動させた時
      if(!chest.didPickedFromChest && minSlot <= (e.getView().getTopInventory().getSize() - 1)){
        dropFrom = e.getWhoClicked().getEyeLocation().clone();
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }
      
      // When neither direction matched, for example a drag that stays on the side it came from,
      // nothing is shown.
      if(dropFrom == null || dropTo == null) return;

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        // getOldCursor is the stack on the cursor before the drag spread it across slots, so the
        // whole dragged stack is displayed.
        Item item = ItemEntityManager.spawnItemAsItemEntity(e.getOldCursor(), dropFrom);
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(e.getOldCursor(), dropFrom, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.throwItem(chest.getNextSlot(), item, dropTo);
      }
    }else{
      // Same direction rules as the throw branch, keeping only the destination.
      Location dropTo = null;  //dropFromは不要
      //チェストから自分の持ち物へ移動させた時
      if(chest.didPickedFromChest && maxSlot > (e.getView().getTopInventory().getSize() - 1)){
        dropTo = e.getWhoClicked().getEyeLocation().clone();
      }
      //自分の持ち物をチェストへ移動させた時
      if(!chest.didPickedFromChest && minSlot <= (e.getView().getTopInventory().getSize() - 1)){
        dropTo = chest.getBlockLocation().add(0.0, 1.0, 0.0);
      }

      if(dropTo == null) return;

      if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY)){

        Item item = ItemEntityManager.spawnItemAsItemEntity(e.getOldCursor(), dropTo);
        chest.registerItem(chest.getNextSlot(), item);
      }else if(ChestData.getItemDisplayMethod().equals(ItemProperty.ItemDisplayMethod.ITEM_ENTITY_PACKET)){

        Item item = PacketManager.sendSpawnItemPacket(e.getOldCursor(), dropTo, false);
        PacketManager.sendEntityVelocityPacket(item, new Vector(0, 0, 0));
        chest.registerItem(chest.getNextSlot(), item);
      }
    }
  }
  
  //チェストを閉じる
  public static void closeChest(Player player){

    // Unlike stopOperation, this leaves the ChestData in place and calls its own closeChest.
    if(ChestData.hasChest(player.getName())) ChestData.getDisplayData(player.getName()).closeChest();
  }
}
