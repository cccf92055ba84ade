/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack item);

    @Deprecated
    ItemStack getHelmet();

    @Deprecated
    void setHelmet(ItemStack item);

    EulerAngle getHeadPose();

    void setHeadPose(EulerAngle pose);

    EulerAngle getRightArmPose();

    void setRightArmPose(EulerAngle pose);

    void setVisible(boolean visible);

    void setSmall(boolean small);
}
