/* Part of the stand-in server (stubs/): a plain stand-in for the server, not the game. */
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.EntityArmorStand;

import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Keeps the poses, visibility and size only in its own fields, whereas CraftBukkit's armor stand
 * reads and writes them on the underlying server entity.
 */
public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private EulerAngle headPose = EulerAngle.ZERO;
    private EulerAngle rightArmPose = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10));
    private boolean visible = true;
    private boolean small;

    public CraftArmorStand(CraftWorld world, EntityArmorStand entity) {
        super(world, entity);
    }

    @Override
    public EntityType getType() {
        return EntityType.ARMOR_STAND;
    }

    @Override
    public ItemStack getItemInHand() {
        return equipment.getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        equipment.setItemInMainHand(item);
    }

    @Override
    public ItemStack getHelmet() {
        return equipment.getHelmet();
    }

    @Override
    public void setHelmet(ItemStack item) {
        equipment.setHelmet(item);
    }

    @Override
    public EulerAngle getHeadPose() {
        return headPose;
    }

    @Override
    public void setHeadPose(EulerAngle pose) {
        headPose = pose;
    }

    @Override
    public EulerAngle getRightArmPose() {
        return rightArmPose;
    }

    @Override
    public void setRightArmPose(EulerAngle pose) {
        rightArmPose = pose;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public String describe() {
        return super.describe() + " hand " + equipment.getItemInMainHand() + " helmet " + equipment.getHelmet()
                + " head pose " + headPose + " right arm pose " + rightArmPose + " facing " + String.format(java.util.Locale.ROOT, "%.1f", getLocation().getYaw())
                + (visible ? " visible" : " invisible") + (small ? " small" : "") + (hasAI() ? "" : " no-ai") + (isSilent() ? " silent" : "");
    }
}
