package com.google.hikyashima.CraftDisplay;

import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.util.Vector;

/**
 * One animation step applied to a set of armor stands. Fields left null are skipped in handle, so
 * each constructor picks which parts of the step run.
 */
public class AnimationHandler {

	Location location;

	Vector vector;

	int tick;

	ParticleEffect particle;

	Effect effect;

	int count;

	Sound sound;

	float volume;

	float pitch;

	/**
	 * @deprecated
	 * @param location the end location
	 * @param tick time spend
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick) {
		this.location = location;
		this.tick = tick;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 */
	public AnimationHandler(Vector vector, int tick) {
		this.vector = vector;
		this.tick = tick;
	}

	/**
	 * @param particle particle effect to play at target location
	 */
	public AnimationHandler(ParticleEffect particle) {
		this.particle = particle;
	}

	/**
	 * @param effect effect to play at target location
	 * @param count data value
	 */
	public AnimationHandler(Effect effect, int count) {
		this.effect = effect;
		this.count = count;
	}

	/**
	 * @param sound sound to play at target location
	 * @param volume sound near hear
	 * @param pitch sound pitch
	 */
	public AnimationHandler(Sound sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @deprecated
	 * @param location the end location
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick, ParticleEffect particle) {
		this.location = location;
		this.tick = tick;
		this.particle = particle;
	}

	/**
	 * @deprecated
	 * @param location the end location
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick, Effect effect, int count) {
		this.location = location;
		this.tick = tick;
		this.effect = effect;
		this.count = count;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 * @param particle particle effect to play at target location
	 */
	public AnimationHandler(Vector vector, int tick, ParticleEffect particle) {
		this.vector = vector;
		this.tick = tick;
		this.particle = particle;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 * @param effect effect to play at target location
	 * @param count data value
	 */
	public AnimationHandler(Vector vector, int tick, Effect effect, int count) {
		this.vector = vector;
		this.tick = tick;
		this.effect = effect;
		this.count = count;
	}

	/**
	 * @deprecated
	 * @param location the end location
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick, Sound sound, float volume, float pitch) {
		this.location = location;
		this.tick = tick;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 * @param sound sound to play at target location
	 * @param volume sound near hear
	 * @param pitch sound pitch
	 */
	public AnimationHandler(Vector vector, int tick, Sound sound, float volume, float pitch) {
		this.vector = vector;
		this.tick = tick;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @param particle particle effect to play at target location
	 * @param sound sound to play at target location
	 * @param volume sound near hear
	 * @param pitch sound pitch
	 */
	public AnimationHandler(ParticleEffect particle, Sound sound, float volume, float pitch) {
		this.particle = particle;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @deprecated
	 * @param location the end location
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick, ParticleEffect particle, Sound sound, float volume, float pitch) {
		this.location = location;
		this.tick = tick;
		this.particle = particle;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @deprecated
	 * @param location the end location
	 */
	@Deprecated
	public AnimationHandler(Location location, int tick,
			ParticleEffect particle, Effect effect, int count, Sound sound,
			float volume, float pitch) {
		this.location = location;
		this.tick = tick;
		this.particle = particle;
		this.effect = effect;
		this.count = count;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 * @param particle particle effect to play at target location
	 * @param sound sound to play at target location
	 * @param volume sound near hear
	 * @param pitch sound pitch
	 */
	public AnimationHandler(Vector vector, int tick, ParticleEffect particle, Sound sound, float volume, float pitch) {
		this.vector = vector;
		this.tick = tick;
		this.particle = particle;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * @param vector vector to move
	 * @param tick time spend
	 * @param particle particle effect to play at target location
	 * @param effect effect to play at target location
	 * @param count data value
	 * @param sound sound to play at target location
	 * @param volume sound near hear
	 * @param pitch sound pitch
	 */
	public AnimationHandler(Vector vector, int tick,
			ParticleEffect particle, Effect effect, int count, Sound sound,
			float volume, float pitch) {
		this.vector = vector;
		this.tick = tick;
		this.particle = particle;
		this.effect = effect;
		this.count = count;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public void handle(Set<ArmorStand> armorStands) {
		Location soundLocation = location;
		for(ArmorStand entity : armorStands) {
			// Null and dead stands are passed over without moving them or playing anything at
			// them.
			if(entity == null || entity.isDead()) {
				continue;
			}
			
			// derive the per-tick step from the end location on first use
			if(vector == null && location != null) {
				vector = location.clone().subtract(entity.getLocation()).toVector();
				// The step is stored in vector, so it is worked out only once, from the first live
				// stand. Later calls and other stands move by the same step. Example: an end
				// location 10 blocks ahead and tick 20 give 0.5 blocks per call, reaching the end
				// after 20 calls.
				vector.multiply(1.0 / tick);
			}
			
			// The move comes first, so the particle and the effect below play at the stand's new
			// position.
			if(vector != null) {
				entity.teleport(
					entity.getLocation().clone().add(vector)
				);
			}
			if(soundLocation == null) {
				soundLocation = entity.getLocation();
			}
			if(particle != null) {
				particle.sendToLocation(entity.getLocation());
			}
			if(effect != null) {
				// count is passed on as the data value of the effect.
				entity.getWorld().playEffect(entity.getLocation(), effect, count);
			}
		}
		// The sound is played once per call, after all stands have moved, at location, or without
		// one at the first live stand.
		if(sound != null && soundLocation != null) {
			soundLocation.getWorld().playSound(soundLocation, sound, volume, pitch);
		}
	}
}
