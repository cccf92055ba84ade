/*
 * Describes one animation step (a teleport, a movement, a particle burst, a particle effect, a
 * world effect or a sound) and plays it on an entity or at a location. load reads the CraftDisplay
 * section of animation.yml into a static map from timing to handler lists, building each handler
 * from its type key and parameter keys. handleCraftDisplay then plays those lists at a crafting
 * table's block in ascending timing order and removes the displayed items. Teleport and movement
 * steps run as repeating scheduler tasks that are cancelled after their tick count; the other
 * types act once.
 */
package com.google.hikyashima.AnimationHandler;

import com.google.hikyashima.CraftDisplay.CraftDisplay;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableData;
import com.google.hikyashima.CraftDisplay.PacketManager;
import com.google.hikyashima.CraftDisplay.ParticleEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class AnimationHandler {

	public enum AnimationType {TELEPORT, MOVEMENT, PARTICLE, PARTICLE_EFFECT, EFFECT, SOUND;}
	public enum ParameterType
	{LOCATION, VECTOR, TICK, PARTICLE, SHIFT, COUNT, OFFSET, EXTRA, EFFECT, DATA, RADIUS, SOUND, VOLUME, PITCH;}
	/**
	 * Decides which constructor's fields matter and which branch handle takes; fields that
	 * constructor does not set keep Java defaults such as null and 0.
	 */
	AnimationType type;

	Location location;
	Vector vector;
	int tick;
	Particle particle;
	Vector shift;
	int count;
	Vector offset;
	double extra;
	ParticleEffect particleEffect;
	Effect effect;
	int data;
	int radius;
	Sound sound;
	float volume;
	float pitch;

	/**
	 * Maps each timing key to the handlers read from it; load fills it and handleCraftDisplay
	 * reads it. Being static, each load replaces the whole set for every caller.
	 */
	static HashMap<Integer, List<AnimationHandler>> craftDisplayAnimation = new HashMap<>();
	/**
	 * Highest timing found by load; handleCraftDisplay scans from 0 up to this value. It stays 0
	 * when the section is empty or every key is negative.
	 */
	static int lastTiming = 0;

	/**
	 * One shared default for every vector parameter a config entry leaves out, so many handlers
	 * may hold this same object; handle only reads shift and offset, adding them to cloned
	 * locations.
	 */
	static Vector zeroVector = new Vector(0, 0, 0);

	public AnimationHandler(final Location location, int tick) {
		this.type = AnimationType.TELEPORT;

		this.location = location;
		this.tick = tick;
	}

	public AnimationHandler(Location location) {
		this(location, 0);
	}

	public AnimationHandler(Vector vector, int tick) {
		this.type = AnimationType.MOVEMENT;

		this.vector = vector;
		this.tick = tick;
	}

	/**
	 * The overloads below fill missing particle arguments with a zero shift, count 1, zero offset
	 * and extra 0; e.g. new AnimationHandler(Particle.FLAME) spawns one particle exactly at the
	 * target.
	 */
	public AnimationHandler(Particle particle, Vector shift, int count,
			Vector offset, double extra) {
		this.type = AnimationType.PARTICLE;

		this.particle = particle;
		this.shift = shift;
		this.count = count;
		this.offset = offset;
		this.extra = extra;
	}

	public AnimationHandler(Particle particle) {
		this(particle, new Vector(0, 0, 0), 1, new Vector(0, 0, 0), 0);
	}

	public AnimationHandler(Particle particle, Vector shift) {
		this(particle, shift, 1, new Vector(0, 0, 0), 0);
	}

	public AnimationHandler(Particle particle, Vector shift, int count) {
		this(particle, shift, count, new Vector(0, 0, 0), 0);
	}

	public AnimationHandler(ParticleEffect particleEffect) {
		this.type = AnimationType.PARTICLE_EFFECT;

		this.particleEffect = particleEffect;
	}

	public AnimationHandler(Vector shift, Effect effect, int data, int radius) {
		this.type = AnimationType.EFFECT;

		this.shift = shift;
		this.effect = effect;
		this.data = data;
		this.radius = radius;
	}

	/**
	 * count is later passed as the int argument of the three-argument playEffect; a positive count
	 * is what makes handle pick that overload instead of data and radius.
	 */
	public AnimationHandler(Vector shift, Effect effect, int count) {
		this.type = AnimationType.EFFECT;

		this.shift = shift;
		this.effect = effect;
		this.count = count;
	}

	/**
	 * Shift is fixed at zero, so the sound plays at the target's own position.
	 */
	public AnimationHandler(Sound sound, float volume, float pitch) {
		this.type = AnimationType.SOUND;

		this.shift = new Vector(0, 0, 0);
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * isPacket chooses between sending packets through PacketManager and changing the entity
	 * itself with teleport or setVelocity. Teleport and movement return at once and leave
	 * scheduler tasks running; the other types act immediately and ignore isPacket.
	 */
	public void handle(final Entity target, final boolean isPacket) {
		if (type.equals(AnimationType.TELEPORT)) {
			// The gap to the destination is split into tick equal steps, one per server tick. For
			// example, 4 blocks over 8 ticks moves 0.5 per tick. A tick of 0 moves the whole gap at once.
			final Vector move = location.clone().subtract(target.getLocation()).multiply((double) 1 / Math.max(tick, 1)).toVector();
			// The packet path moves the entity through sendEntityTeleportPacket, which sets its
			// position before building the packet, so each step starts where the last one ended.
			if (isPacket) {
				final int taskId = new BukkitRunnable() {

					@Override
					public void run() {
						if (target.isDead()) {
							this.cancel();
						}
						PacketManager.sendEntityTeleportPacket(target,
								target.getLocation().clone().add(move));
					}

				}.runTaskTimer(CraftDisplay.getInstance(), 0L, 1L).getTaskId();
				// Cancels the repeating step task tick ticks after scheduling, which bounds how
				// many steps run.
				new BukkitRunnable() {

					@Override
					public void run() {
						Bukkit.getScheduler().cancelTask(taskId);
					}

				}.runTaskLater(CraftDisplay.getInstance(), tick);
			} else {

				final int taskId = new BukkitRunnable() {

					@Override
					public void run() {
						if (target.isDead()) {
							this.cancel();
						}
						// Adds the step to the entity's current position, so the entity ends near
						// the destination only if nothing else moves it meanwhile.
						target.teleport(target.getLocation().add(move));
					}

				}.runTaskTimer(CraftDisplay.getInstance(), 0L, 1L).getTaskId();
				new BukkitRunnable() {

					@Override
					public void run() {
						Bukkit.getScheduler().cancelTask(taskId);
					}

				}.runTaskLater(CraftDisplay.getInstance(), tick);
			}

		} else if (type.equals(AnimationType.MOVEMENT)) {
			if (isPacket) {
				// Resends the configured vector every tick until the cancel task below runs.
				final int taskId = new BukkitRunnable() {

					@Override
					public void run() {
						if (target.isDead()) {
							this.cancel();
						}
						PacketManager.sendEntityVelocityPacket(target, vector);
					}

				}.runTaskTimer(CraftDisplay.getInstance(), 0L, 1L).getTaskId();

				new BukkitRunnable() {

					@Override
					public void run() {
						Bukkit.getScheduler().cancelTask(taskId);
					}

				}.runTaskLater(CraftDisplay.getInstance(), tick);
			} else {
				final int taskId = new BukkitRunnable() {

					@Override
					public void run() {
						if (target.isDead()) {
							this.cancel();
						}
						target.setVelocity(vector);
					}

				}.runTaskTimer(CraftDisplay.getInstance(), 0L, 1L).getTaskId();

				new BukkitRunnable() {

					@Override
					public void run() {
						Bukkit.getScheduler().cancelTask(taskId);
					}

				}.runTaskLater(CraftDisplay.getInstance(), tick);
			}
		} else if (type.equals(AnimationType.PARTICLE)) {
			target.getWorld().spawnParticle(this.particle,
					target.getLocation().getX() + this.shift.getX(),
					target.getLocation().getY() + this.shift.getY(),
					target.getLocation().getZ() + this.shift.getZ(), this.count,
					this.offset.getX(), this.offset.getY(), this.offset.getZ(), this.extra);
		} else if (type.equals(AnimationType.PARTICLE_EFFECT)) {
			particleEffect.sendToLocation(target.getLocation());
		} else if (type.equals(AnimationType.EFFECT)) {
			// With count 0 or less, uses data and radius; otherwise count is passed as the
			// effect's data value, e.g. count 5 calls playEffect(loc, effect, 5).
			if (count <= 0) {
				target.getWorld().playEffect(target.getLocation().clone().add(shift), effect, data, radius);
			} else {
				target.getWorld().playEffect(target.getLocation().clone().add(shift), effect, count);
			}
		} else if (type.equals(AnimationType.SOUND)) {
			target.getWorld().playSound(target.getLocation().clone().add(shift), sound, volume, pitch);
		}
	}

	/**
	 * Plays the step at a fixed position, and is the overload handleCraftDisplay uses. A location
	 * cannot be moved, so TELEPORT and MOVEMENT steps only log warnings here.
	 */
	public void handle(Location target) {
		if (type.equals(AnimationType.PARTICLE)) {
			target.getWorld().spawnParticle(this.particle, target.getX() + this.shift.getX(), target.getY() + this.shift.getY(), target.getZ() + this.shift.getZ(), this.count, this.offset.getX(), this.offset.getY(), this.offset.getZ(), this.extra);
		} else if (type.equals(AnimationType.PARTICLE_EFFECT)) {
			particleEffect.sendToLocation(target);
		} else if (type.equals(AnimationType.EFFECT)) {
			if (count <= 0) {
				target.getWorld().playEffect(target.clone().add(shift), effect, data, radius);
			} else {
				target.getWorld().playEffect(target.clone().add(shift), effect, count);
			}
		} else if (type.equals(AnimationType.SOUND)) {
			target.getWorld().playSound(target.clone().add(shift), sound, volume, pitch);
		} else {
			Bukkit.getLogger().warning("Location can't be teleportd or moved!");
			Bukkit.getLogger().warning("Please check your animation.yml!");
		}

	}

	public static void load() {
		// Clearing first means timings removed from the file disappear on reload instead of
		// lingering from an earlier load.
		craftDisplayAnimation.clear();
		lastTiming = 0;
		ConfigurationSection config = AnimationConfig.getInstance().getCraftDisplaySection();

		// The keys of the CraftDisplay section are the timings.
		List<Integer> timingList = new ArrayList<>();
		// Each key must be an integer string such as "0" or "20"; any other key makes
		// Integer.parseInt throw NumberFormatException and aborts load.
		for (String key : config.getKeys(false)) {
			timingList.add(Integer.parseInt(key));
		}

		for (int timing : timingList) {
			Set<String> typeList = config.getConfigurationSection(timing + "").getKeys(false);
			List<AnimationHandler> handlers = new ArrayList<>();
			for (String typeString : typeList) {
				AnimationType type;
				try {
					type = Enum.valueOf(AnimationType.class, typeString);
				} catch (IllegalArgumentException e) {
					type = null;
				}
				// Unknown type names are logged and skipped, so one bad entry does not stop the
				// rest of that timing from loading.
				if (type == null) {
					Bukkit.getLogger().severe("No such animation type : " + typeString);
					continue;
				}
				Set<String> paramList = config.getConfigurationSection(timing + "." + typeString).getKeys(false);

				// Defaults for parameters the entry leaves out; e.g. a SOUND entry with only SOUND
				// set plays at volume 1 and pitch 1.
				Vector location = zeroVector;
				Vector vector = zeroVector;
				int tick = 0;
				Particle particle = Particle.BARRIER;
				Vector shift = zeroVector;
				int count = 0;
				Vector offset = zeroVector;
				double extra = 0.0;
				Effect effect = Effect.CLICK1;
				int data = 0;
				int radius = 0;
				Sound sound = Sound.AMBIENT_CAVE;
				float volume = 1;
				float pitch = 1;

				for (String paramString : paramList) {
					ParameterType param;
					try {
						param = Enum.valueOf(ParameterType.class, paramString);
					} catch (IllegalArgumentException e) {
						param = null;
					}
					if (param == null) {
						Bukkit.getLogger().severe("No such parameter type : " + paramString);
						continue;
					}
					switch (param) {
					case LOCATION:
						location = parseStringToVector(config.getString(timing + "." + typeString + "." + paramString));
						break;
					case VECTOR:
						vector = parseStringToVector(config.getString(timing + "." + typeString + "." + paramString));
						break;
					case TICK:
						tick = config.getInt(timing + "." + typeString + "." + paramString);
						break;
					case PARTICLE:
						// Particle, effect and sound names go straight to Enum.valueOf, so an
						// unknown name here throws IllegalArgumentException instead of being
						// logged and skipped like an unknown parameter key.
						particle = Enum.valueOf(Particle.class, config.getString(timing + "." + typeString + "." + paramString));
						break;
					case SHIFT:
						shift = parseStringToVector(config.getString(timing + "." + typeString + "." + paramString));
						break;
					case COUNT:
						count = config.getInt(timing + "." + typeString + "." + paramString);
						break;
					case OFFSET:
						offset = parseStringToVector(config.getString(timing + "." + typeString + "." + paramString));
						break;
					case EXTRA:
						extra = config.getDouble(timing + "." + typeString + "." + paramString);
						break;
					case EFFECT:
						effect = Enum.valueOf(Effect.class, config.getString(timing + "." + typeString + "." + paramString));
						break;
					case DATA:
						data = config.getInt(timing + "." + typeString + "." + paramString);
						break;
					case RADIUS:
						radius = config.getInt(timing + "." + typeString + "." + paramString);
						break;
					case SOUND:
						sound = Enum.valueOf(Sound.class, config.getString(timing + "." + typeString + "." + paramString));
						break;
					case VOLUME:
						volume = (float) config.getDouble(timing + "." + typeString + "." + paramString);
						break;
					case PITCH:
						pitch = (float) config.getDouble(timing + "." + typeString + "." + paramString);
						break;
					}
				}

				// Parameters a type does not use are read but dropped, e.g. a TICK under PARTICLE.
				switch (type) {
				case TELEPORT:
					// The teleport target is stored with no world; only its coordinates come from
					// LOCATION.
					handlers.add(new AnimationHandler(location.toLocation(null), tick));
					break;
				case MOVEMENT:
					handlers.add(new AnimationHandler(vector, tick));
					break;
				case PARTICLE:
					handlers.add(new AnimationHandler(particle, shift, count, offset, extra));
					break;
				case SOUND:
					handlers.add(new AnimationHandler(sound, volume, pitch));
					break;
				case EFFECT:
					if (count <= 0) {
						handlers.add(new AnimationHandler(shift, effect, data, radius));
					} else {
						handlers.add(new AnimationHandler(shift, effect, count));
					}
					break;
				}

			}
			// A timing whose types all fail still stores an empty list.
			craftDisplayAnimation.put(timing, handlers);
			if (lastTiming < timing) {
				lastTiming = timing;
			}
		}

	}

	// Parses a string such as "(x, y, z)" into a Vector.
	public static Vector parseStringToVector(String str) {
		// Example: "(1, 2.5, -3)" becomes "1,2.5,-3", giving x=1, y=2.5, z=-3. Fewer than three
		// parts throws ArrayIndexOutOfBoundsException, extra parts are ignored, and a null string
		// throws NullPointerException.
		str = str.replace("(", "").replace(")", "").replace(" ", "");
		String[] array = str.split(",");
		double x = Double.parseDouble(array[0]);
		double y = Double.parseDouble(array[1]);
		double z = Double.parseDouble(array[2]);
		return new Vector(x, y, z);
	}

	public static void handleCraftDisplay(CraftingTableData data) {

		// Every timing plays in this one call; the timing only sets the order, with 0 first. Gaps
		// such as a missing 5 are skipped by the null check, and negative timings are never
		// reached.
		for (int t = 0; t <= lastTiming; t++) {
			List<AnimationHandler> list = craftDisplayAnimation.get(t);
			if (list == null) {
				continue;
			}
			for (AnimationHandler handler : list) {
				handler.handle(data.getBlockLocation());
			}
		}

		// Called once every timing has been issued, so the items are removed only after all steps
		// have started.
		data.remove0_9ItemWithDisplay();
	}

}
