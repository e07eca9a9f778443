// Plain stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, written for this mod: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Attributes, health, absorption, effects, equipment, and NeoForge's damage pipeline in {@link #hurt}.
 * Armour is left to the mod (it applies its own reduction); there are no invulnerability frames.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    private int deathTime;
    protected Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : Attributes.ALL) {
            attributes.put(attribute, new AttributeInstance(attribute, this::onAttributeUpdated));
        }
        type.getAttributeDefaults().forEach((attribute, value) -> attributes.get(attribute).setBaseValue(value));
        this.health = getMaxHealth();
    }

    // ── Attributes ─────────────────────────────────────────────────

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH && getHealth() > getMaxHealth()) setHealth(getMaxHealth());
        if (instance.getAttribute() == Attributes.MAX_ABSORPTION && getAbsorptionAmount() > getMaxAbsorption()) {
            setAbsorptionAmount(getMaxAbsorption());
        }
    }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    @Override
    public float getScale() {
        return (float) getAttributeValue(Attributes.SCALE) * (isBaby() ? 0.5f : 1.0f);
    }

    public boolean isBaby() { return false; }

    // ── Health ─────────────────────────────────────────────────────

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0f, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        // Unlike NeoForge, no LivingHealEvent is posted, so listeners cannot change or cancel the
        // amount before it is added.
        if (getHealth() > 0.0f) setHealth(getHealth() + amount);
    }

    public float getAbsorptionAmount() { return absorptionAmount; }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0f, Math.min(getMaxAbsorption(), amount));
    }

    public float getMaxAbsorption() { return (float) getAttributeValue(Attributes.MAX_ABSORPTION); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0f; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0f; }

    // ── Damage ─────────────────────────────────────────────────────

    /**
     * NeoForge's order: LivingIncomingDamageEvent (cancel stops it, amount settable) → vanilla armour → LivingDamageEvent.Pre
     * (new damage settable) → absorption, then health → LivingDamageEvent.Post (the health lost) → at 0 health
     * {@link #die}.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike vanilla, shields never block a hit and a hit gives no knockback, so hurt leaves
        // the target's motion unchanged.
        if (isInvulnerableTo(source) || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = getDamageAfterArmorAbsorb(source, Math.max(0.0f, incoming.getAmount()));
        // The player is kept with no expiry. Vanilla forgets it after 100 ticks, so here a mob
        // hurt by a player long ago still counts as killed by a player in dropAllDeathLoot.
        if (source.getEntity() instanceof Player player) lastHurtByPlayer = player;
        // Vanilla also lowers the damage for the Resistance effect and protection enchantments
        // after armour. This stub has no such step, so the Pre event gets the amount after armour
        // only.
        actuallyHurt(source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Vanilla's armour rule (no toughness here): the ARMOR attribute lowers the hit unless its type bypasses armour. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (source.bypassesArmor()) return damage;
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        float reduction = Math.max(armor - damage / 2.0f, armor * 0.2f);
        return damage * (1.0f - Math.min(reduction, 20.0f) / 25.0f);
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0f, pre.getNewDamage());
        float absorbed = Math.min(getAbsorptionAmount(), damage);
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        float healthLoss = damage - absorbed;
        if (healthLoss != 0.0f) setHealth(getHealth() - healthLoss);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, healthLoss));
    }

    /** LivingDeathEvent (cancelled: it lives on); for mobs the drop events, then removal. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (this instanceof Mob) {
            dropAllDeathLoot(source);
            // Here a mob is removed at the moment it dies. Vanilla first plays its 20-tick death
            // animation, so in this stub isRemoved turns true at once.
            remove(RemovalReason.KILLED);
        }
    }

    /** The mob's equipment drops (there are no loot tables here), then the experience event. */
    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : equipment.values()) {
            // Every non-empty slot drops in full. Vanilla mobs drop equipment only by a per-slot
            // drop chance, which is certain only for items they picked up.
            if (!stack.isEmpty()) drops.add(new ItemEntity(level, getX(), getY(), getZ(), stack.copy()));
        }
        Player attacker = source.getEntity() instanceof Player p ? p : lastHurtByPlayer;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, attacker != null)).isCanceled()) {
            for (ItemEntity drop : drops) level.addFreshEntity(drop);
        }
        // This event is posted on every mob death, even with no player attacker. Vanilla drops
        // experience only after recent player damage, or for entities that always drop it.
        NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, attacker, getExperienceReward()));
    }

    protected int getExperienceReward() { return 0; }

    // ── Effects ────────────────────────────────────────────────────

    public boolean addEffect(MobEffectInstance instance) {
        // Unlike NeoForge, canBeAffected is not checked and no MobEffectEvent is posted, so
        // listeners cannot refuse or watch an effect being added.
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
            instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        if (existing.update(instance)) {
            existing.getEffect().value().addAttributeModifiers(this, existing.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        removed.getEffect().value().removeAttributeModifiers(this);
        return true;
    }

    // ── Equipment ──────────────────────────────────────────────────

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    // ── Ticking ────────────────────────────────────────────────────

    /** Moves by the pushed velocity along the ground, slowing as on grass (vertical pushes are not modelled). */
    private void applyPush() {
        Vec3 motion = getDeltaMovement();
        if (motion.x == 0 && motion.z == 0) return;
        setPos(getX() + motion.x, getY(), getZ() + motion.z);
        motion = new Vec3(motion.x * 0.546, 0, motion.z * 0.546);
        setDeltaMovement(Math.abs(motion.x) < 0.003 && Math.abs(motion.z) < 0.003 ? Vec3.ZERO : motion);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        applyPush();
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(effect.getEffect()) == effect && !effect.tick(this)) removeEffect(effect.getEffect());
        }
        if (isDeadOrDying() && !(this instanceof Player) && ++deathTime >= 20) remove(RemovalReason.KILLED);
    }
}
