/*
 * Sends client-side entity packets for items, villagers and armor stands by reaching server
 * internals through reflection, so the entities are shown to players without any Bukkit spawn call
 * in this class. onEnable must run first: the private constructor reads the server's version
 * segment, resolves every class, constructor and method used by the item, teleport, velocity and
 * destroy methods, and stores them in static fields. Each public method builds one packet, then
 * loops over the relevant players and hands it to sendPacket. Item entity ids are recorded in a
 * shared set so sendDespawnAllEntityPacket can remove them all with one destroy packet.
 */
package com.google.hikyashima.CraftDisplay;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * CraftDisplay用パケット送信ライブラリ
 *
 */
public class PacketManager {
	/**
	 * Package prefixes; the version segment and the class name are appended to these by getCBClass
	 * and getNMSClass.
	 */
	private static String craftBukkit = "org.bukkit.craftbukkit.";
	private static String netMinecraftserver = "net.minecraft.server.";

	/**
	 * Version package segment, set once in the constructor and used to build every class name
	 * looked up afterwards.
	 */
	private static String version;
	private static Method methodHandle;
	private static Method methodSendpacket;
	private static Field fieldConnection;

	private static Class<?> packetPlayOutSpawnEntity;
	private static Class<?> packetPlayOutEntityTeleport;
	private static Class<?> packetPlayOutEntityVelocity;
	private static Class<?> packetPlayOutEntityDestroy;
	private static Class<?> packetPlayOutEntityMetadata;
	private static Class<?> nmsWorldClass;
	private static Class<?> nmsEntityClass;
	private static Class<?> nmsEntityItemClass;
	private static Class<?> nmsItemStackClass;
	private static Class<?> nmsDataWatcherClass;
	private static Class<?> craftEntityClass;
	private static Class<?> craftWorldClass;
	private static Class<?> craftItemStackClass;

	private static Constructor<?> packetPlayOutSpawnEntityConstructor;
	private static Constructor<?> packetPlayOutEntityTeleportConstructor;
	private static Constructor<?> packetPlayOutEntityVelocityConstructor;
	private static Constructor<?> packetPlayOutEntityDestroyConstructor;
	private static Constructor<?> packetPlayOutEntityMetadataConstructor;
	private static Constructor<?> nmsEntityItemConstructor;

	private static Method nmsWorld_getHandleMethod;
	private static Method craftItemStack_asNMSCopyMethod;
	private static Method nmsEntity_getBukkitEntityMethod;
	private static Method nmsEntity_getIdMethod;
	private static Method nmsEntity_setLocationMethod;
	private static Method nmsEntityItem_getDataWatcherMethod;
	private static Method nmsEntityItem_setPositionMethod;
	private static Method nmsEntityItem_setNoGravityMethod;

	private static Class<?> nmsIChatBaseComponentClass;
	private static Class<?> nmsChatSerializerClass;
	private static Method nmsIChatSerializer_aMethod;
	private static Method nmsEntityItem_setCustomNameMethod;
	private static Method nmsEntityItem_setCustomNameVisibleMethod;
	private static Class<?> nmsVec3DClass;
	private static Constructor<?> nmsVec3DConstructor;


	/**
	 * Entity ids of items spawned through sendSpawnItemPacket; ids are removed by
	 * sendDespawnEntityPacket and read by sendDespawnAllEntityPacket.
	 */
	private static HashSet<Integer> spawnedEntityId;

	/**
	 * Private, so the static fields are filled only through onEnable. Lookups run in order inside
	 * one try, so an exception stops the remaining lookups and only prints its stack trace.
	 */
	private PacketManager() {
		try {
			// バージョン取得
			version = Bukkit.getServer().getClass().getPackage().getName().split(Pattern.quote("."))[3];

			// クラス＆メソッドの参照を取ってくる
			methodHandle = getCBClass("entity.CraftPlayer").getMethod("getHandle");
			// The player handle's connection field and its sendPacket method together give the
			// route used by sendPacket below.
			fieldConnection = getNMSClass("EntityPlayer").getField("playerConnection");
			methodSendpacket = getNMSClass("PlayerConnection").getMethod("sendPacket", getNMSClass("Packet"));

			// Packet系のクラス(5種)
			packetPlayOutSpawnEntity = getNMSClass("PacketPlayOutSpawnEntity");
			packetPlayOutEntityTeleport = getNMSClass("PacketPlayOutEntityTeleport");
			packetPlayOutEntityVelocity = getNMSClass("PacketPlayOutEntityVelocity");
			packetPlayOutEntityDestroy = getNMSClass("PacketPlayOutEntityDestroy");
			packetPlayOutEntityMetadata = getNMSClass("PacketPlayOutEntityMetadata");

			// NMS系のクラス(5種)
			nmsWorldClass = getNMSClass("World");
			nmsEntityClass = getNMSClass("Entity");
			nmsEntityItemClass = getNMSClass("EntityItem");
			nmsItemStackClass = getNMSClass("ItemStack");
			nmsDataWatcherClass = getNMSClass("DataWatcher");

			// CraftBukkit系のクラス(3種)
			craftEntityClass = getCBClass("entity.CraftEntity");
			craftWorldClass = getCBClass("CraftWorld");
			craftItemStackClass = getCBClass("inventory.CraftItemStack");

			// 1.14 以降のみ Vec3D を使う
			if(!Compatibilize.isUnder1_14()){

				nmsVec3DClass = getNMSClass("Vec3D");
				// Only looked up on newer servers, because the velocity constructor chosen below
				// needs this class as its second parameter there.
				nmsVec3DConstructor = nmsVec3DClass.getConstructor(double.class, double.class, double.class);

			}


			// Packet系のコンストラクタ(5種)
			packetPlayOutSpawnEntityConstructor = packetPlayOutSpawnEntity.getConstructor(nmsEntityClass, int.class);
			// The teleport packet takes a whole entity, so its coordinates must already be set on
			// that entity before construction.
			packetPlayOutEntityTeleportConstructor = packetPlayOutEntityTeleport.getConstructor(nmsEntityClass);

			// 1.14 未満ではvelocityの引数にint,double,double,doubleを、1.14 以降ではint,Vec3Dを取るのでそのように処理
			if(Compatibilize.isUnder1_14()) {

				packetPlayOutEntityVelocityConstructor = packetPlayOutEntityVelocity.getConstructor(int.class, double.class, double.class, double.class);

			}else {

				packetPlayOutEntityVelocityConstructor = packetPlayOutEntityVelocity.getConstructor(int.class, nmsVec3DClass );

			}
			// One destroy packet carries an array of ids, which lets several entities be removed
			// at once.
			packetPlayOutEntityDestroyConstructor = packetPlayOutEntityDestroy.getConstructor(int[].class);
			packetPlayOutEntityMetadataConstructor = packetPlayOutEntityMetadata.getConstructor(int.class, nmsDataWatcherClass, boolean.class);
			nmsEntityItemConstructor = nmsEntityItemClass.getConstructor(nmsWorldClass, double.class, double.class, double.class, nmsItemStackClass);

			// CraftBukkit系のメソッド(２種)
			nmsWorld_getHandleMethod = craftWorldClass.getDeclaredMethod("getHandle");
			// Static method, so it is later invoked with a null receiver.
			craftItemStack_asNMSCopyMethod = craftItemStackClass.getDeclaredMethod("asNMSCopy", ItemStack.class);

			// NMS系のメソッド(5種)
			nmsEntity_getBukkitEntityMethod = nmsEntityClass.getMethod("getBukkitEntity");
			nmsEntity_getIdMethod = nmsEntityClass.getMethod("getId");
			nmsEntity_setLocationMethod = nmsEntityClass.getMethod("setLocation" ,double.class, double.class, double.class, float.class, float.class);
			nmsEntityItem_getDataWatcherMethod = nmsEntityItemClass.getMethod("getDataWatcher");
			nmsEntityItem_setPositionMethod = nmsEntityItemClass.getMethod("setPosition", double.class, double.class, double.class);

			// カスタム名称付与関連
			nmsIChatBaseComponentClass = getNMSClass("IChatBaseComponent");
			nmsChatSerializerClass = getNMSClass("IChatBaseComponent$ChatSerializer");
			// Parses a JSON string into a chat component, which setCustomName requires instead of
			// a plain String.
			nmsIChatSerializer_aMethod = nmsChatSerializerClass.getMethod("a", String.class);
			nmsEntityItem_setCustomNameMethod = nmsEntityItemClass.getMethod("setCustomName",nmsIChatBaseComponentClass);
			nmsEntityItem_setCustomNameVisibleMethod = nmsEntityItemClass.getMethod("setCustomNameVisible", boolean.class);

			// 重力なし
			nmsEntityItem_setNoGravityMethod = nmsEntityItemClass.getMethod("setNoGravity", boolean.class);

			// Created last, so it stays null if any earlier lookup throws.
			spawnedEntityId = new HashSet<Integer>();

		} catch (Exception ex) {

			ex.printStackTrace();

		}
	}

	/**
	 * プラグインイネーブル時にコンストラクタを呼び出す
	 */
	public static void onEnable() {
		// The instance is discarded; the constructor runs only to fill the static fields.
		new PacketManager();
	}
	/**
	 * 送信メソッド本体
	 * @param player - パケットを送る先の本人
	 * @param packet - 送るパケット本体
	 */
	private static void sendPacket(Player player, Object packet) {
		// Player wrapper to handle, handle to connection field, connection to sendPacket. A
		// failure for one player is printed and the caller's loop goes on to the next player.
		try {

			methodSendpacket.invoke(fieldConnection.get(methodHandle.invoke(player)), packet);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * NMSクラスを取得するメゾット
	 * @param name - クラス名
	 * @return パラメータで与えられた名前に対応するクラス
	 */
	private static Class<?> getNMSClass(String name) {
		try {

			// For a package segment X and name World this loads net.minecraft.server.X.World.
			return Class.forName(netMinecraftserver + version + "." + name);

		} catch (Exception e) {

			Bukkit.getLogger().warning("Class not found: " + netMinecraftserver + version + "." + name);
			// Returning null lets the constructor keep going; a later getMethod or getConstructor
			// on the null class throws and is caught there.
			return null;
		}
	}

	/**
	 * CraftBukkitクラスを取得するメゾット
	 * @param name - クラス名
	 * @return パラメータで与えられた名前に対応するクラス
	 */
	private static Class<?> getCBClass(String name) {
		try {

			return Class.forName(craftBukkit + version + "." + name);

		} catch (Exception e) {

			Bukkit.getLogger().warning("Class not found: " + craftBukkit + version + "." + name);
			return null;

		}
	}


	/**
	 * アイテムを出現させるメソッド
	 * @param itemStack - 出現させたいアイテム
	 * @param loc - 出現場所
	 * @param noGravity - 重力の有無 true:無し false:効果あり
	 * @return 生成されたアイテムエンティティ
	 */
	public static Item sendSpawnItemPacket(ItemStack itemStack, Location loc, boolean noGravity) {
		Object spawnItemPacket; // スポーンパケット
		Entity bukkitEntityItem; // 出現エンティティ
		Object metadataPacket; // メタデータパケット

		int entityId; // Entity ID

		try {

			Object worldHandle = nmsWorld_getHandleMethod.invoke(loc.getWorld());
			Object nmsItemStack = craftItemStack_asNMSCopyMethod.invoke(null, itemStack);
			// The entity object is only constructed here; players see it solely through the spawn
			// and metadata packets sent below.
			final Object entityItem = nmsEntityItemConstructor.newInstance(worldHandle, loc.getX(), loc.getY(), loc.getZ(), nmsItemStack);
			// Saved for the tracking set, which is updated only after the packets have gone out.
			entityId = (Integer) nmsEntity_getIdMethod.invoke(entityItem);
			bukkitEntityItem = (Entity) nmsEntity_getBukkitEntityMethod.invoke(entityItem);
			// setNoGravity runs before the metadata packet copies the entity's data.
			if(noGravity) {
				nmsEntityItem_setNoGravityMethod.invoke(entityItem, true);
			}
			// The packet reads the entity's fields at construction, so position and flags must be
			// set before this call.
			spawnItemPacket = packetPlayOutSpawnEntityConstructor.newInstance(entityItem, 2);
			metadataPacket = packetPlayOutEntityMetadataConstructor.newInstance(bukkitEntityItem.getEntityId(), nmsEntityItem_getDataWatcherMethod.invoke(entityItem), true);
			// setPosition runs only after both packets have been constructed.
			nmsEntityItem_setPositionMethod.invoke(entityItem, loc.getX(), loc.getY(), loc.getZ());


		} catch (Exception ex) {

			ex.printStackTrace();
			return null;

		}
        // Packets go to every player in the item's world, not only those near it.
        for (Player p : loc.getWorld().getPlayers()) {

            sendPacket(p, spawnItemPacket);
            sendPacket(p, metadataPacket);

        }
        spawnedEntityId.add(entityId);
        // The Bukkit wrapper of the packet-only entity; callers pass it to the teleport, velocity
        // and despawn methods, which need only its id and world.
        return (Item) bukkitEntityItem;
	}

	/**
	 * 名前付きアイテムエンティティ生成メソッド
	 * @param itemStack - 生成したいアイテム
	 * @param loc - 出現場所
	 * @param noGravity - 重力の有無 true:無し false:有り
	 * @param customName - 付与したい名前
	 * @return 生成されたエンティティ
	 */
	public static Item sendSpawnItemPacket(ItemStack itemStack, Location loc, boolean noGravity, String customName) {
		Object spawnItemPacket; // スポーンパケット
		Entity bukkitEntityItem; // 出現エンティティ
		Object metadataPacket; // メタデータパケット

		int entityId; // Entity ID

		try {

			Object worldHandle = nmsWorld_getHandleMethod.invoke(loc.getWorld());
			Object nmsItemStack = craftItemStack_asNMSCopyMethod.invoke(null, itemStack);
			final Object entityItem = nmsEntityItemConstructor.newInstance(worldHandle, loc.getX(), loc.getY(), loc.getZ(), nmsItemStack);
			entityId = (Integer) nmsEntity_getIdMethod.invoke(entityItem);

            // JSON文字列として壊れないようにバックスラッシュと引用符をエスケープする
            String escapedName = String.valueOf(customName).replace("\\", "\\\\").replace("\"", "\\\"");
            Object text = nmsIChatSerializer_aMethod.invoke(null, "{\"text\": \"" + escapedName + "\"}");
            // Name and visibility are set before the metadata packet is built so both are carried
            // in its data.
            nmsEntityItem_setCustomNameMethod.invoke(entityItem, text);
            nmsEntityItem_setCustomNameVisibleMethod.invoke(entityItem, true);

			bukkitEntityItem = (Entity) nmsEntity_getBukkitEntityMethod.invoke(entityItem);
			if(noGravity) {
				nmsEntityItem_setNoGravityMethod.invoke(entityItem, true);
			}
			// Same packet order as the unnamed overload: spawn packet, then metadata packet built
			// from the data watcher.
			spawnItemPacket = packetPlayOutSpawnEntityConstructor.newInstance(entityItem, 2);
			metadataPacket = packetPlayOutEntityMetadataConstructor.newInstance(bukkitEntityItem.getEntityId(), nmsEntityItem_getDataWatcherMethod.invoke(entityItem), true);
			nmsEntityItem_setPositionMethod.invoke(entityItem, loc.getX(), loc.getY(), loc.getZ());

		} catch (Exception ex) {

			ex.printStackTrace();
			return null;

		}
        for (Player p : loc.getWorld().getPlayers()) {

            sendPacket(p, spawnItemPacket);
            sendPacket(p, metadataPacket);

        }
        spawnedEntityId.add(entityId);
        return (Item) bukkitEntityItem;
	}

	/**
	 * パケットによる動きの反映メソッド
	 * @param entity - 動かしたいエンティティ
	 * @param location 新しい位置
	 */
	public static void sendEntityTeleportPacket(Entity entity, Location location) {
		Object packet;
		try {

			// Throws ClassCastException for an entity that is not a CraftBukkit entity, which the
			// catch turns into a printed trace and an early return.
			final Object craftEntity = craftEntityClass.cast(entity);
			// getHandle is looked up on every call here rather than cached.
			final Object nmsEntity = craftEntityClass.getMethod("getHandle").invoke(craftEntity);
			// Updates the coordinates and rotation on the server object first, because the
			// teleport packet constructor reads them from the entity.
			nmsEntity_setLocationMethod.invoke(nmsEntity , location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
			packet = packetPlayOutEntityTeleportConstructor.newInstance(nmsEntity);

		} catch (Exception ex) {

			ex.printStackTrace();
			return;

		}
		// Sent to every player in the entity's current world.
		for (Player p : entity.getWorld().getPlayers()) {

			sendPacket(p, packet);

		}
	}

	// パケットによる速度の反映メソッド
	public static void sendEntityVelocityPacket(Entity entity, Vector vector) {
		Object packet;
		try {
			final double x = vector.getX();
			final double y = vector.getY();
			final double z = vector.getZ();
			// Same version check as the constructor, so the argument list matches the velocity
			// constructor that was cached there.
			if (Compatibilize.isUnder1_14()){
				// 1.14 未満はそのまま処理
				packet = packetPlayOutEntityVelocityConstructor.newInstance(entity.getEntityId(), x, y, z);
			} else {
				// 1.14 以降は Vec3D を引数にとる
				final Object vec3D = nmsVec3DConstructor.newInstance(x, y ,z);
				// The three components are packed into one vector object for the newer constructor
				// signature.
				packet = packetPlayOutEntityVelocityConstructor.newInstance(entity.getEntityId(), vec3D);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			return;

		}
		for (Player p : entity.getWorld().getPlayers()) {

			sendPacket(p, packet);

		}
	}

	/**
	 * パケットによるエンティティの削除メソッド
	 * @param e - 消したいエンティティ
	 */
	public static void sendDespawnEntityPacket(Entity... e) {
		Object packet;
		try {
            // Ids are collected in argument order; each is also dropped from the tracking set, and
            // ids that were never tracked are simply not found there.
            int[] entityId = new int[e.length];
            for (int i = 0; i < e.length; i++) {

                entityId[i] = e[i].getEntityId();
                spawnedEntityId.remove(e[i].getEntityId());

            }
            // The int array is wrapped in an Object array so reflection passes it as the
            // constructor's single int[] argument.
            packet = packetPlayOutEntityDestroyConstructor
                    .newInstance(new Object[]{entityId});

        } catch (Exception ex) {

            ex.printStackTrace();
            return;

        }
        // The world of the first entity decides who receives the packet for all of them.
        for (Player p : e[0].getWorld().getPlayers()) {

            sendPacket(p, packet);

        }
	}

    /**
     * 全Entity削除メソッド
     */
    public static void sendDespawnAllEntityPacket() {
        Object packet;
        try {
            // Both arrays are sized from the set, so the Integer array is filled by toArray and
            // then unboxed element by element into the int array.
            int intList[] = new int[spawnedEntityId.size()];
            Integer[] integerList = new Integer[spawnedEntityId.size()];
            integerList = spawnedEntityId.toArray(integerList);
            for (int i = 0; i < spawnedEntityId.size(); i++) {

                intList[i] = integerList[i];

            }
            // With an empty set this still builds a packet with a zero-length id array and sends
            // it.
            packet = packetPlayOutEntityDestroyConstructor.newInstance(new Object[]{intList});

        } catch (Exception ex) {

            ex.printStackTrace();
            return;

        }
        // Goes to every online player in all worlds, because tracked items can be in different
        // worlds.
        for (Player p : Bukkit.getOnlinePlayers()) {

            sendPacket(p, packet);

        }
    }

	/**
	 * Classes are looked up on each call rather than cached. The villager's id is not added to
	 * spawnedEntityId, so sendDespawnAllEntityPacket does not cover it; sendDespawnEntityPacket
	 * can still remove it by id.
	 */
	public static Entity sendSpawnVillagerPacket(Location loc) {
        Class<?> packetClass   = getNMSClass("PacketPlayOutSpawnEntityLiving");
        Class<?> craftWorldClass = getCBClass("CraftWorld");
        Class<?> nmsWorldClass = getNMSClass("World");
        Class<?> entityVillagerClass = getNMSClass("EntityVillager");
        Class<?> entityLivingClass = getNMSClass("EntityLiving");

        Entity bukkitEntity;
        Object packet;

        try {

            Object worldHandle = craftWorldClass.getDeclaredMethod("getHandle").invoke(loc.getWorld());
            Object entityVillager = entityVillagerClass.getConstructor(nmsWorldClass).newInstance(worldHandle);
            bukkitEntity = (Entity) entityLivingClass.getMethod("getBukkitEntity").invoke(entityVillager);
            // Moving the Bukkit wrapper sets the position that the spawn packet below reads from
            // the entity.
            bukkitEntity.teleport(loc);
            // The constructor is taken with the EntityLiving parameter type, which accepts the
            // villager as a subclass.
            Constructor<?> packetConstructor = packetClass.getConstructor(entityLivingClass);
            packet = packetConstructor.newInstance(entityVillager);

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;

        }

        for (Player p : loc.getWorld().getPlayers()) {

            sendPacket(p, packet);

        }
        return bukkitEntity;
    }

    /**
     * Same steps as sendSpawnVillagerPacket with an armor stand; its id is likewise not added to
     * spawnedEntityId.
     */
    public static ArmorStand sendSpawnArmorStandPacket(Location loc) {
        Class<?> packetClass   = getNMSClass("PacketPlayOutSpawnEntityLiving");
        Class<?> craftWorldClass = getCBClass("CraftWorld");
        Class<?> nmsWorldClass = getNMSClass("World");
        Class<?> entityArmorStandClass = getNMSClass("EntityArmorStand");
        Class<?> entityLivingClass = getNMSClass("EntityLiving");

        Entity bukkitEntity;
        Object packet;

        try {

            Object worldHandle = craftWorldClass.getDeclaredMethod("getHandle").invoke(loc.getWorld());
            Object entityArmorStand = entityArmorStandClass.getConstructor(nmsWorldClass).newInstance(worldHandle);
            bukkitEntity = (Entity) entityLivingClass.getMethod("getBukkitEntity").invoke(entityArmorStand);
            bukkitEntity.teleport(loc);
            Constructor<?> packetConstructor = packetClass.getConstructor(entityLivingClass);
            packet = packetConstructor.newInstance(entityArmorStand);

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;

        }

        for (Player p : loc.getWorld().getPlayers()) {

            sendPacket(p, packet);

        }
        // The cast holds because getBukkitEntity is invoked on an armor stand entity.
        return (ArmorStand) bukkitEntity;
    }

	/**
	 * エンティティ用の装備品を出現させるメソッド
	 * @param e - 装備品を着せたいエンティティ
	 * @param item 装備品
	 */
	public static void sendEntityEquipItemPacket(Entity e, ItemStack item) {
        Class<?> packetClass   = getNMSClass("PacketPlayOutEntityEquipment");
        Class<?> enumItemSlotClass   = getNMSClass("EnumItemSlot");
        Class<?> nmsItemStackClass = getNMSClass("ItemStack");
        Class<?> craftItemStackClass = getCBClass("inventory.CraftItemStack");
        Object packet;

        try {

            // Resolves the HEAD constant through the enum's static valueOf, so the item is shown
            // in the head slot.
            Object headSlot = enumItemSlotClass.getDeclaredMethod("valueOf", String.class).invoke(null, "HEAD");
            Object nmsItemStack = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
            // Only the entity id is used, so this works for the packet-only entities created above
            // as well.
            packet = packetClass.getConstructor(int.class, enumItemSlotClass, nmsItemStackClass).newInstance(e.getEntityId(), headSlot, nmsItemStack);

        } catch (Exception ex) {

            ex.printStackTrace();
            return;

        }
        for (Player p : e.getWorld().getPlayers()) {

            sendPacket(p, packet);

        }
    }

    public static void sendEntityEffectPacket(Entity e, String effectName, int duration, int amplifier) {
        Class<?> packetClass   = getNMSClass("PacketPlayOutEntityEffect");
        Class<?> mobEffectClass   = getNMSClass("MobEffect");
        Class<?> mobEffectListClass   = getNMSClass("MobEffectList");
        Object packet;
        try {

            // The effect type is found by name; an unknown name leaves the lookup result to the
            // server method, and any exception is caught below.
            Object effectType = mobEffectListClass.getMethod("getByName", String.class).invoke(null, effectName);
            // Duration and amplifier are passed through unchanged.
            Object effect = mobEffectClass.getConstructor(mobEffectListClass, int.class, int.class).newInstance(effectType, duration, amplifier);
            packet = packetClass.getConstructor(int.class, mobEffectClass).newInstance(e.getEntityId(), effect);

        } catch (Exception ex) {

            ex.printStackTrace();
            return;

        }

        for (Player p : e.getWorld().getPlayers()) {

            sendPacket(p, packet);

        }
    }

	/**
	 * Yaw and pitch arrive already encoded as bytes and are placed into the packet unchanged.
	 */
	public static void sendEntityLookPacket(Entity entity , byte yaw , byte pitch) {
		Class<?> packetClass   = getNMSClass("PacketPlayOutEntity$PacketPlayOutRelEntityMoveLook");
		Object packet;
		try {

			Constructor<?> packetConstructor = packetClass.getConstructor(
					int.class,
					long.class, long.class, long.class,
					byte.class, byte.class,
					boolean.class);
			// Only the look changes, so the relative move is zero.
			packet = packetConstructor.newInstance(entity.getEntityId() , 0L , 0L
					, 0L , yaw , pitch , entity.isOnGround());

		} catch (Exception e) {

			e.printStackTrace();
			return;

		}
		// Sent to every player in the entity's world.
		for (Player p : entity.getWorld().getPlayers()) {

			sendPacket(p, packet);
		}
	}
}
