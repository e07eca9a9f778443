/*
 * Checks rules that need no running game: each listed network payload survives an encode and
 * decode through its own stream codec, each capped permanent upgrade has rising prices that end at
 * its cap, and the wave composer keeps every wave within its budget and its unlocked roles.
 * Payloads whose fields are plain int, double, boolean or String are filled by reflection in
 * sample; the rest are built by hand. assertCapped applies the same price checks to each upgrade
 * cost function.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;
import com.example.roguelite.entity.WaveMobRole;
import com.example.roguelite.entity.WaveWaveComposer;
import com.example.roguelite.network.C2SActivateArtifactPayload;
import com.example.roguelite.network.C2SBuyPermanentUpgradePayload;
import com.example.roguelite.network.C2SOpenPermanentShopPayload;
import com.example.roguelite.network.C2SPickArtifactPayload;
import com.example.roguelite.network.C2SPickAugmentPayload;
import com.example.roguelite.network.C2SPickClassPayload;
import com.example.roguelite.network.C2SRestartRunPayload;
import com.example.roguelite.network.S2COpenArtifactScreenPayload;
import com.example.roguelite.network.S2COpenAugmentScreenPayload;
import com.example.roguelite.network.S2COpenClassSelectionPayload;
import com.example.roguelite.network.S2COpenPermanentShopPayload;
import com.example.roguelite.network.S2COpenRunEndScreenPayload;
import com.example.roguelite.network.S2CSyncArtifactPayload;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.example.roguelite.permanent.PermanentUpgradeHelper;

import io.netty.buffer.Unpooled;

import java.lang.reflect.RecordComponent;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class RulesTest {

    /** Jobs 1-7, 10, 17: every payload of the mod comes out of its stream codec as it went in. */
    @Test
    @SuppressWarnings("unchecked")
    void payloadsRoundTripThroughTheirCodecs() throws Exception {
        // The list holds 14 payloads, the same count that loadRegistersTheMod expects registered
        // under the roguelite namespace.
        List<CustomPacketPayload> payloads = List.of(
                sample(S2CSyncPlayerStatsPayload.class), sample(S2COpenPermanentShopPayload.class),
                sample(S2COpenClassSelectionPayload.class), sample(S2COpenRunEndScreenPayload.class),
                sample(C2SBuyPermanentUpgradePayload.class), sample(C2SPickAugmentPayload.class),
                sample(C2SPickArtifactPayload.class), sample(C2SPickClassPayload.class),
                new C2SOpenPermanentShopPayload(), new C2SRestartRunPayload(),
                new C2SActivateArtifactPayload(ArtifactType.ZTRISTANA),
                new S2COpenAugmentScreenPayload(List.of(
                        new AugmentChoice("luck_rare", "n1", "d1", AugmentType.LUCK, 10.0, AugmentRarity.RARE),
                        new AugmentChoice("armor_mythic", "n2", "d2", AugmentType.ARMOR, 12.0, AugmentRarity.MYTHIC))),
                new S2COpenArtifactScreenPayload(List.of(
                        new ArtifactData("gelure", "Gelure", "d1", ArtifactType.GELURE),
                        new ArtifactData("onde_choc", "Onde de Choc", "d2", ArtifactType.ONDE_CHOC))),
                new S2CSyncArtifactPayload(List.of(ArtifactType.TIR_GLACON, ArtifactType.AURA_FEU),
                        Map.of(ArtifactType.TIR_GLACON, 120, ArtifactType.ZTRISTANA, 7)));

        for (CustomPacketPayload payload : payloads) {
            // Each payload class must expose a public static STREAM_CODEC field; getField finds
            // only public fields, and get(null) reads it as a static.
            StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                    (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) payload.getClass().getField("STREAM_CODEC").get(null);
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, payload);
            // The comparison relies on each payload's equals, so the decoded lists and maps must
            // match the originals entry for entry.
            assertEquals(payload, codec.decode(buf), payload.getClass().getSimpleName());
            // No bytes may be left over, so the decoder must read exactly what the encoder wrote.
            assertEquals(0, buf.readableBytes(), payload.getClass().getSimpleName());
        }
    }

    /** Job 17: each capped upgrade costs more at every level and has no price (-1) at its top level. */
    @Test
    void upgradeCostsStopAtTheirCaps() {
        // Each cap is the level whose cost must be -1; coin bonus 10 is the cap the shop check in
        // MetaTest runs into.
        assertCapped("coin bonus", PermanentUpgradeHelper::getCoinBonusCost, 10);
        assertCapped("revive", PermanentUpgradeHelper::getReviveCost, 2);
        assertCapped("armor", PermanentUpgradeHelper::getArmorCost, 6);
        assertCapped("health", PermanentUpgradeHelper::getHealthCost, 10);
        assertCapped("crit", PermanentUpgradeHelper::getCritCost, 5);
    }

    /** Job 4: a wave's mobs spend its whole budget, never more, with only the roles unlocked at that wave. */
    @Test
    void waveCompositionKeepsToItsBudgetAndUnlocks() {
        // These maps restate the expected price and first wave of each role; a role missing from
        // them fails the containsKey check.
        Map<WaveMobRole, Integer> cost = Map.of(WaveMobRole.NORMAL, 2, WaveMobRole.RUNNER, 2, WaveMobRole.RANGED, 3,
                WaveMobRole.POISON_ZOMBIE, 4, WaveMobRole.TANK, 4, WaveMobRole.VINDICATOR, 10, WaveMobRole.BRUTE, 8);
        Map<WaveMobRole, Integer> unlock = Map.of(WaveMobRole.NORMAL, 1, WaveMobRole.RUNNER, 1, WaveMobRole.RANGED, 2,
                WaveMobRole.POISON_ZOMBIE, 3, WaveMobRole.TANK, 4, WaveMobRole.VINDICATOR, 8, WaveMobRole.BRUTE, 12);
        // A fixed seed makes the 1500 draws repeatable, and one shared source gives each draw
        // fresh numbers.
        RandomSource random = RandomSource.create(42);
        for (int wave = 1; wave <= 30; wave++) {
            for (int run = 0; run < 50; run++) {
                int spent = 0;
                for (WaveMobRole role : WaveWaveComposer.compose(wave, random)) {
                    assertTrue(unlock.containsKey(role) && wave >= unlock.get(role), role + " at wave " + wave);
                    spent += cost.get(role);
                }
                int left = WaveWaveComposer.getBudgetForWave(wave) - spent;
                // The cheapest roles cost 2, so a leftover of 2 or more could still buy a NORMAL
                // mob and the composer must keep buying until under 2 remains. If a budget were 7,
                // three NORMAL mobs leave 1 and pass, while two leave 3 and fail.
                assertTrue(left >= 0 && left < 2, "wave " + wave + " left " + left);
            }
        }
    }

    /**
     * Level 0 must cost more than 0, each level below the cap strictly more than the one before,
     * and the cap itself -1; for revive with cap 2 that checks cost(0) > 0, cost(1) > cost(0) and
     * cost(2) == -1. Levels past the cap are not checked.
     */
    private static void assertCapped(String name, IntUnaryOperator cost, int cap) {
        assertTrue(cost.applyAsInt(0) > 0, name);
        for (int level = 1; level < cap; level++) {
            assertTrue(cost.applyAsInt(level) > cost.applyAsInt(level - 1), name + " level " + level);
        }
        assertEquals(-1, cost.applyAsInt(cap), name);
    }

    /**
     * Builds a payload record by giving each component a value by its type: int gets 100 plus its
     * index, double the index plus 0.25, boolean true when the index is a multiple of 3, and any
     * other type the string upgrade_ with its index. A record of (String, int) thus gets
     * (upgrade_0, 101). A component of a type other than these and String makes the constructor
     * call fail.
     */
    private static CustomPacketPayload sample(Class<? extends Record> type) throws Exception {
        RecordComponent[] components = type.getRecordComponents();
        Class<?>[] types = new Class<?>[components.length];
        Object[] values = new Object[components.length];
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            if (types[i] == int.class) values[i] = 100 + i;
            else if (types[i] == double.class) values[i] = i + 0.25;
            else if (types[i] == boolean.class) values[i] = i % 3 == 0;
            else values[i] = "upgrade_" + i;
        }
        return (CustomPacketPayload) type.getDeclaredConstructor(types).newInstance(values);
    }
}
