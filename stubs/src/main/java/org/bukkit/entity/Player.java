/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    boolean isSneaking();

    void setSneaking(boolean sneak);

    int getLevel();

    void setLevel(int level);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void stopSound(Sound sound);

    void spawnParticle(Particle particle, Location location, int count);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
