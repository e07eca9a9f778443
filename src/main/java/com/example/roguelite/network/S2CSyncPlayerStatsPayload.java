/*
 * Carries one player's run stats from server to client as a record of 47 values: 36 doubles, 3
 * ints and 8 booleans. The codec writes every component in declaration order, and the decoder
 * reads the same types back in that order into the canonical constructor. The wire form therefore
 * has no names, tags or lengths, and both lambdas must change together. TYPE names the payload and
 * type returns it, which is how the networking layer matches an incoming packet to this codec.
 */
package com.example.roguelite.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload envoyé du SERVEUR au CLIENT chaque seconde : les stats de run du joueur,
 * affichées par PlayerStatsOverlay (touche TAB).
 */
public record S2CSyncPlayerStatsPayload(
        double attackDamage,
        double armor,
        double maxHealth,
        int regen,
        double luck,
        double critChance,
        double critDamageBonus,
        double attackSpeed,
        int shield,
        int maxShield,
        boolean fireSword,
        double fireDamage,
        boolean fireCrit,
        boolean bleedSword,
        double bleedDamage,
        boolean bleedCrit,
        boolean explodeOnKill,
        double lifesteal,
        double aoeSize,
        double healingEfficiency,
        boolean fireBow,
        boolean bleedBow,
        double eliteChance,
        double dodgeChance,
        double thornsPercent,
        double executeThresholdBonus,
        double critHealAmount,
        double damageLowHpBonus,
        double multishotChance,
        double comboDamagePercent,
        double armorPenPercent,
        double cleavePercent,
        double poisonDps,
        double rageGrowthPercent,
        double doubleHitChance,
        boolean critArmorPen,
        double arrowBouncePercent,
        double chargedShotBonus,
        double deadlyMarkBonus,
        double secondWindRegen,
        double healAuraHpPerMin,
        double fortifyPerWave,
        double damageAbsorptionPercent,
        double vampCritPercent,
        double eliteDamageBonus,
        double momentumBonus,
        double moveSpeedBonus
) implements CustomPacketPayload {
    /**
     * The id is roguelite:sync_player_stats; sender and receiver must both register the payload
     * under this same id for a packet to be matched to STREAM_CODEC.
     */
    public static final Type<S2CSyncPlayerStatsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("roguelite", "sync_player_stats"));

    /**
     * StreamCodec.of takes the encoder as (buffer, value) and the decoder as a function of the
     * buffer alone. Each packet has a fixed size: 36 doubles × 8 bytes + 3 ints × 4 bytes + 8
     * booleans × 1 byte = 288 + 12 + 8 = 308 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPlayerStatsPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Write order is the wire format, and the decoder reads in exactly this
                        // sequence. A write added here without a matching read at the same
                        // position makes the reader take its bytes as attackDamage and shifts
                        // every later field one slot.
                        buf.writeDouble(p.attackDamage);
                        buf.writeDouble(p.armor);
                        buf.writeDouble(p.maxHealth);
                        // regen goes out as a 4-byte int, not a double, and the reader calls
                        // readInt at this same fourth position. Writing it with writeDouble
                        // instead would misalign all following reads by 4 bytes.
                        buf.writeInt(p.regen);
                        buf.writeDouble(p.luck);
                        buf.writeDouble(p.critChance);
                        buf.writeDouble(p.critDamageBonus);
                        buf.writeDouble(p.attackSpeed);
                        // shield and maxShield are also ints, the ninth and tenth values.
                        buf.writeInt(p.shield);
                        buf.writeInt(p.maxShield);
                        // Booleans take one byte each and are interleaved with doubles rather than
                        // grouped, so the reader depends on each one's exact position.
                        buf.writeBoolean(p.fireSword);
                        buf.writeDouble(p.fireDamage);
                        buf.writeBoolean(p.fireCrit);
                        buf.writeBoolean(p.bleedSword);
                        buf.writeDouble(p.bleedDamage);
                        buf.writeBoolean(p.bleedCrit);
                        buf.writeBoolean(p.explodeOnKill);
                        buf.writeDouble(p.lifesteal);
                        buf.writeDouble(p.aoeSize);
                        buf.writeDouble(p.healingEfficiency);
                        buf.writeBoolean(p.fireBow);
                        buf.writeBoolean(p.bleedBow);
                        buf.writeDouble(p.eliteChance);
                        buf.writeDouble(p.dodgeChance);
                        buf.writeDouble(p.thornsPercent);
                        buf.writeDouble(p.executeThresholdBonus);
                        buf.writeDouble(p.critHealAmount);
                        buf.writeDouble(p.damageLowHpBonus);
                        buf.writeDouble(p.multishotChance);
                        buf.writeDouble(p.comboDamagePercent);
                        buf.writeDouble(p.armorPenPercent);
                        buf.writeDouble(p.cleavePercent);
                        buf.writeDouble(p.poisonDps);
                        buf.writeDouble(p.rageGrowthPercent);
                        buf.writeDouble(p.doubleHitChance);
                        // critArmorPen is the only boolean after the thirteen doubles that start
                        // at eliteChance; the reader has a single readBoolean at this same 36th
                        // slot.
                        buf.writeBoolean(p.critArmorPen);
                        buf.writeDouble(p.arrowBouncePercent);
                        buf.writeDouble(p.chargedShotBonus);
                        buf.writeDouble(p.deadlyMarkBonus);
                        buf.writeDouble(p.secondWindRegen);
                        buf.writeDouble(p.healAuraHpPerMin);
                        buf.writeDouble(p.fortifyPerWave);
                        buf.writeDouble(p.damageAbsorptionPercent);
                        buf.writeDouble(p.vampCritPercent);
                        buf.writeDouble(p.eliteDamageBonus);
                        buf.writeDouble(p.momentumBonus);
                        // This is the last of the 47 writes. Java evaluates constructor arguments
                        // left to right, which lets the decoder's single constructor call read the
                        // fields in this order.
                        buf.writeDouble(p.moveSpeedBonus);
                    },
                    buf -> new S2CSyncPlayerStatsPayload(
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readInt(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readBoolean(),
                            buf.readDouble(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readDouble(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readBoolean(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returning the shared TYPE ties every instance to the id and codec registered for it.
        return TYPE;
    }
}
