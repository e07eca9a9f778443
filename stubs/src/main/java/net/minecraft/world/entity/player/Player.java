// Plain stand-in for Minecraft's net.minecraft.world.entity.player.Player, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: a name, an inventory whose selected slot is the main hand, food data, melee attacks. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) foodData.tick(this);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public String getScoreboardName() { return name; }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    /** Creative and spectator players take no damage. */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || isCreative() || isSpectator();
    }

    @Override
    public float getEyeHeight() { return 1.62f * getScale(); }

    /**
     * Hurts {@code target} with a player damage source for the attack damage attribute (full strength; the held
     * item counts only through that attribute). Nothing happens at 0 damage, as in vanilla.
     */
    public void attack(Entity target) {
        if (target == this) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage > 0.0f) target.hurt(damageSources().playerAttack(this), damage);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }
}
