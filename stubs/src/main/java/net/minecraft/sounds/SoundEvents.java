// Plain stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written for this mod: only the members the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /**
     * Unlike vanilla, these ids lack the category prefix, so this one is not
     * block.beacon.activate. GENERIC_EXPLODE is the only one here that keeps its vanilla id,
     * entity.generic.explode.
     */
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("beacon.activate");
    public static final SoundEvent CROSSBOW_SHOOT = new SoundEvent("crossbow.shoot");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent("enchantment.table.use");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("enderman.teleport");
    public static final SoundEvent FIRECHARGE_USE = new SoundEvent("firecharge.use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("firework.rocket.launch");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("glass.break");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = new SoundEvent("iron.trapdoor.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = new SoundEvent("iron.trapdoor.open");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("player.attack.sweep");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("player.levelup");
    public static final SoundEvent POWDER_SNOW_STEP = new SoundEvent("powder.snow.step");
    public static final SoundEvent RAVAGER_ROAR = new SoundEvent("ravager.roar");
    public static final SoundEvent SHIELD_BLOCK = new SoundEvent("shield.block");
    public static final SoundEvent TOTEM_USE = new SoundEvent("totem.use");
    public static final SoundEvent WITHER_SHOOT = new SoundEvent("wither.shoot");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(new SoundEvent("entity.generic.explode"));

    private SoundEvents() {}
}
