package com.google.hikyashima.CraftDisplay;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * A particle burst shown only to the players within range of where it is sent.
 */
public class  ParticleEffect
{
    /**
     * Each constant is named after the Particle it is shown as.
     */
    public enum  ParticleType
    {
        ENCHANTMENT_TABLE;
    }

    private final ParticleType  type;
    private final float  speed;
    private final int  amount;
    private final double  range;

    public ParticleEffect(ParticleType type, float speed, int amount, double range)
    {
        this.type = type;
        this.speed = speed;
        this.amount = amount;
        this.range = range;
    }

    public void  sendToLocation(Location location)
    {
        Particle  particle = Particle.valueOf(this.type.name());

        for (Player p : location.getWorld().getPlayers())
        {
            if (p.getLocation().distance(location) <= this.range)
            {
                p.spawnParticle(particle, location, this.amount, 0, 0, 0, this.speed);
            }
        }
    }
}
