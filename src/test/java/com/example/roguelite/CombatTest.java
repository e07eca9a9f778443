package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentManager;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;
import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.combat.BleedManager;
import com.example.roguelite.combat.FireSwordManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTest {

    /** The share of a hit that RunArmorEvents lets through for {@code armour} run armour. */
    private static double armourKeeps(double armour) {
        // Keeps the whole hit at 0 armour and tends towards 20% as armour grows. 10 armour keeps
        // about 98% (the overlay's "-2%"), and 100 keeps about 81%.
        return 1 - 0.8 * (1 - Math.exp(-armour / 360.67));
    }

    private static RunPlayerStats stats(ServerPlayer player) {
        return RunPlayerStatsManager.get(player);
    }

    /** A wave-tagged zombie with {@code health} health and no armour, {@code dx} blocks east of the player. */
    private static Zombie zombie(Game game, ServerPlayer near, double dx, float health) {
        // No armour on the zombie, so only the player's run stats shape the damage.
        Zombie zombie = EntityType.ZOMBIE.create(game.level());
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        zombie.setHealth(health);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
        zombie.addTag(WaveManager.WAVE_MOB_TAG);
        zombie.moveTo(near.getX() + dx, near.getY(), near.getZ(), 0, 0);
        game.level().addFreshEntity(zombie);
        return zombie;
    }

    /** Two players in coop in one run; only the first picks a class, so no wave starts. */
    private static Game coopRun(Path dir, String a, String b) {
        Game game = new Game(dir);
        // Only the first player picks, and the wave waits for every run player to pick a class.
        game.run("join " + a, "join " + b, "/roguelite_coop " + b, "/roguelite_start", "click 150 130");
        return game;
    }

    /** Job 7: key C cycles the selected active artifact, key V uses it, the HUD shows its cooldown. */
    @Test
    void artifactsCycleUseAndShowCooldown(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb1");
        ServerPlayer player = game.player("Cb1");
        ArtifactManager.addArtifact(player, ArtifactType.TROUSSE_SECOURS);
        ArtifactManager.addArtifact(player, ArtifactType.CRI_GUERRE);

        String hud = game.run("tick 20", "hud");
        assertTrue(hud.contains("Trousse de Secours") && hud.contains("Activer") && hud.contains("[C] Changer (1/2)"), hud);

        String used = game.run("key c", "key v");
        assertEquals(ArtifactType.CRI_GUERRE, ClientArtifactData.getSelectedArtifact());
        assertTrue(used.contains("[Cb1] Cri de Guerre ! +30% AD +20% ATK SPD !"), used);
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertTrue(ArtifactManager.isOnCooldown(player, ArtifactType.CRI_GUERRE));
        assertFalse(ArtifactManager.isOnCooldown(player, ArtifactType.TROUSSE_SECOURS));

        hud = game.run("tick 10", "hud");
        assertTrue(hud.contains("Cri de Guerre") && hud.contains("CD: 50s") && hud.contains("(2/2)"), hud);
        // The second use falls inside the cooldown, so nothing triggers.
        assertFalse(game.run("key v").contains("Cri de Guerre !"));
    }

    /** Job 7: Dash Fantome, looking down with a wall ahead, runs level along the ground and stops before the wall. */
    @Test
    void dashNeverEndsInTerrain(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb16");
        ServerPlayer player = game.player("Cb16");
        ArtifactManager.addArtifact(player, ArtifactType.DASH_FANTOME);
        // A two-block wall at z 7 blocks both feet and head height.
        game.level().setBlock(new BlockPos(0, 64, 7), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.level().setBlock(new BlockPos(0, 65, 7), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.setXRot(20);

        assertTrue(game.run("tick 20", "key v").contains("Dash Fantome !"));
        assertEquals(64.0, player.getY(), 1e-9);
        // 20° downward pitch, yet the dash stays at y 64. It stops 6.5 blocks along the look
        // direction, just short of the wall.
        assertEquals(0.5 + 6.5 * Math.cos(Math.toRadians(20)), player.getZ(), 1e-9);
    }

    /** Job 7: Amulette de Chance gives its +15 luck however it is obtained, once. */
    @Test
    void amuletteGivesLuckOnce(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb15");
        ServerPlayer player = game.player("Cb15");
        ArtifactManager.addArtifact(player, ArtifactType.AMULETTE_CHANCE);
        ArtifactManager.addArtifact(player, ArtifactType.AMULETTE_CHANCE);
        // The second copy adds no further luck.
        assertEquals(15.0, stats(player).getLuck());
    }

    /** Job 10: an augment picked after a wave is applied, synced, and shown by the TAB overlay in French. */
    @Test
    void pickedAugmentShowsInStatsOverlay(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb2");
        game.clearWave("Cb2");
        ServerPlayer player = game.player("Cb2");
        AugmentManager.offer(player, List.of(new AugmentChoice("attack_damage_rare", "augment.roguelite.attack_damage.name",
                "augment.roguelite.attack_damage.desc", AugmentType.ATTACK_DAMAGE, 3.0, AugmentRarity.RARE)));

        String hud = game.run("click 90 130", "tick 20", "key tab", "hud", "key tab");
        assertTrue(hud.contains("--- Stats de run ---"), hud);
        assertTrue(hud.contains("Dégâts d'attaque : +3.0"), hud);
        assertTrue(hud.contains("Armure : +10.0  (-2%)") && hud.contains("Vie max : +4.0"), hud);
        assertEquals(5.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // 20 base health plus the swordsman kit's 4.
        assertEquals(24.0, player.getMaxHealth(), 1e-6);
    }

    /** Job 11: a sure crit deals x1.5 and lifesteal heals a share of it. */
    @Test
    void critAndLifesteal(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb3");
        game.run("tick 1");
        ServerPlayer player = game.player("Cb3");
        stats(player).addCritChance(100);
        stats(player).addLifestealPercent(50);
        Zombie target = zombie(game, player, 1, 20);
        player.setHealth(10);

        game.run("attack");
        // A 3-point crit. Half of it heals the player from 10 to 11.5.
        assertEquals(17.0, target.getHealth(), 1e-4);
        assertEquals(11.5, player.getHealth(), 1e-4);
    }

    /** Job 11: rage adds its % to a hit for each health point the player is missing. */
    @Test
    void rageGrowsWithMissingHealth(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb13");
        game.run("tick 1");
        ServerPlayer player = game.player("Cb13");
        stats(player).addRageGrowthPercent(5);
        Zombie target = zombie(game, player, 1, 20);
        // 6 health points missing.
        player.setHealth(14);

        game.run("attack");
        assertEquals(17.0, target.getHealth(), 1e-4);
    }

    /** Job 11: an archer's bounced arrow deals 60% of the hit (plus the crit arrow's random bonus). */
    @Test
    void bouncedArrowDealsSixtyPercent(@TempDir Path dir) {
        Game game = new Game(dir);
        game.run("join Cb14");
        ServerPlayer player = game.player("Cb14");
        MetaSavedData.get(game.level()).getOrCreate(player.getUUID()).setArcherUnlocked(true);
        game.run("/roguelite_start", "click 190 130", "tick 1");
        stats(player).addArrowBouncePercent(100);
        Zombie first = zombie(game, player, 4, 1000);
        Zombie bounced = zombie(game, player, 4, 1000);
        bounced.moveTo(first.getX(), first.getY(), first.getZ() + 5, 0, 0);

        game.run("shoot");
        // Waits up to 20 ticks for the arrow to land.
        for (int i = 0; i < 20 && first.getHealth() == 1000; i++) game.run("tick 1");
        float hit = 1000 - first.getHealth();
        for (int i = 0; i < 20 && bounced.getHealth() == 1000; i++) game.run("tick 1");
        float bounce = 1000 - bounced.getHealth();
        // Loose bounds, because the crit arrow's random bonus makes the exact 60% unknowable.
        assertTrue(hit > 0 && bounce >= 0.6 * hit - 1 && bounce <= 0.9 * hit + 2, hit + " then " + bounce);
    }

    /** Job 11: a bleed proc stacks and bleeds (1 + bonus) a stack a second; a kill explodes on wave mobs near. */
    @Test
    void bleedAndExplodeOnKill(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb4");
        game.run("tick 1");
        ServerPlayer player = game.player("Cb4");
        stats(player).unlockBleedSword();
        stats(player).addBleedDamage(1);
        stats(player).unlockExplodeOnKill();
        Zombie target = zombie(game, player, 1, 1000);
        // Bleed procs at random, so the test attacks up to 80 times until it lands.
        for (int i = 0; i < 80 && BleedManager.get(target) == null; i++) {
            game.run("attack");
        }
        assertNotNull(BleedManager.get(target));
        int stacks = BleedManager.get(target).stacks;
        float before = target.getHealth();
        game.run("tick 20");
        // Each stack bleeds 1 base plus the 1 bonus, so 2 per stack over 20 ticks.
        assertEquals(before - 2.0f * stacks, target.getHealth(), 1e-4);
        assertEquals("x" + stacks + " saignement", target.getCustomName().getString());

        Zombie near = zombie(game, player, 3.5, 20);
        target.setHealth(1);
        game.run("attack");
        assertFalse(target.isAlive());
        // The kill explosion takes 4 health from a wave mob 3.5 blocks away.
        assertEquals(16.0, near.getHealth(), 1e-4);
    }

    /** Fire sword: a mob set on fire by the player's proc burns for 1 + FIRE_DAMAGE a second, a plain burn for 1. */
    @Test
    void fireSwordBurnsHarder(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb5");
        game.run("tick 1");
        ServerPlayer player = game.player("Cb5");
        stats(player).unlockFireSword();
        stats(player).addFireDamage(2);
        Zombie marked = zombie(game, player, 1, 1000);
        for (int i = 0; i < 80 && FireSwordManager.getOwner(marked.getUUID()) == null; i++) {
            game.run("attack");
        }
        assertEquals(player.getUUID(), FireSwordManager.getOwner(marked.getUUID()));
        Zombie plain = zombie(game, player, 10, 1000);
        plain.setRemainingFireTicks(marked.getRemainingFireTicks());

        float markedBefore = marked.getHealth();
        game.run("tick 20");
        // 1 base burn plus 2 FIRE_DAMAGE a second. The plain zombie loses 1.
        assertEquals(markedBefore - 3.0f, marked.getHealth(), 1e-4);
        assertEquals(999.0f, plain.getHealth(), 1e-4);
    }

    /** Job 12: run armour and the temporary shield cut a hit; dodge is capped at 30%, so 100% still lets hits in. */
    @Test
    void armourShieldAndDodgeCap(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb6");
        ServerPlayer player = game.player("Cb6");
        // With the kit's 10, this makes the 100 armour used below.
        stats(player).addArmor(90);

        float before = player.getHealth();
        game.run("hurt 10");
        assertEquals(before - 10 * armourKeeps(100), player.getHealth(), 1e-3);

        stats(player).addTemporaryShield(1);
        before = player.getHealth();
        game.run("hurt 10");
        // The shield halves the hit before armour, and one hit uses it up.
        assertEquals(before - 5 * armourKeeps(100), player.getHealth(), 1e-3);
        assertEquals(0, stats(player).getTemporaryShield());

        stats(player).addDodgeChance(100);
        player.setHealth(20);
        int dodged = 0;
        for (int i = 0; i < 30; i++) {
            if (game.run("hurt 0.5").contains("took no damage")) dodged++;
        }
        // With the 30% cap, about 9 of 30 are expected. The bounds only reject none and all.
        assertTrue(dodged > 0 && dodged < 30, "dodged " + dodged + " of 30");
    }

    /** Job 12: thorns send the damage taken back to the wave mob; coop mates can't hurt each other. */
    @Test
    void thornsAndNoFriendlyFire(@TempDir Path dir) {
        Game game = coopRun(dir, "Cb7", "Cb8");
        ServerPlayer player = game.player("Cb7");
        ServerPlayer mate = game.player("Cb8");
        // The hit lands but changes nothing.
        assertTrue(game.run("attack").contains("Cb7 attacks Cb8: health 20.0 -> 20.0"));
        assertEquals(20.0f, mate.getHealth());

        // The mate is moved away so the zombie goes for Cb7.
        game.run("as Cb8", "tp 30 64 30", "as Cb7");
        stats(player).addThornsPercent(100);
        Zombie zombie = zombie(game, player, 1, 20);
        float before = player.getHealth();
        for (int i = 0; i < 10 && player.getHealth() == before; i++) {
            game.run("tick 5");
        }
        assertTrue(player.getHealth() < before);
        // At 100% thorns, the zombie loses exactly what the player lost.
        assertEquals(before - player.getHealth(), 20 - zombie.getHealth(), 1e-4);
    }

    /** Job 13: a downed player is revived when his mate kills the revive zombie; all down loses the run with the coin bonus. */
    @Test
    void downedReviveAndTeamWipe(@TempDir Path dir) {
        Game game = coopRun(dir, "Cb9", "Cb10");
        // Once the second pick is made, 60 ticks of intermission start wave 1.
        game.run("as Cb10", "click 150 130", "tick 60", "as Cb9");
        MetaSavedData meta = MetaSavedData.get(game.level());
        meta.getOrCreate(game.player("Cb9").getUUID()).setCoinBonusLevel(2);

        String down = game.run("hurt 100");
        assertTrue(down.contains("[Cb9] Tu es a terre. Ton allie doit tuer ton zombie de revive."), down);
        assertTrue(down.contains("[Cb10] ⚠ Votre allie Cb9 est mort, allez le reanimer!"), down);
        assertEquals(GameType.SPECTATOR, game.player("Cb9").getGameMode());
        Mob zombie = (Mob) game.level().getEntity(ReviveManager.getZombieForPlayer(game.player("Cb9")));
        assertTrue(zombie.getTags().contains("roguelite_revive_zombie"));

        game.run("as Cb10");
        for (int i = 0; i < 10 && zombie.isAlive(); i++) {
            game.run("attack");
        }
        assertEquals(GameType.SURVIVAL, game.player("Cb9").getGameMode());
        assertFalse(ReviveManager.isDowned(game.player("Cb9")));

        // Cb10 going down last is the team wipe. Wave 1 pays 11 coins, and only Cb9 has the coin
        // bonus.
        String lost = game.run("as Cb9", "hurt 100", "as Cb10", "hurt 100");
        assertTrue(lost.contains("[Cb9] Run perdue. +13 coins permanents."), lost);
        assertTrue(lost.contains("[Cb10] Run perdue. +11 coins permanents."), lost);
        assertEquals(13, meta.getOrCreate(game.player("Cb9").getUUID()).getCoins());
        assertEquals(11, meta.getOrCreate(game.player("Cb10").getUUID()).getCoins());
        assertFalse(game.waves().isActive());
    }

    /** Issue 7: a 5-health player with a shield hit for 6 stays standing: the lethal check runs after shield and armour, and counts the absorption hearts. */
    @Test
    void shieldSavesFromLethalHit(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb11");
        ServerPlayer player = game.player("Cb11");
        stats(player).addTemporaryShield(1);
        player.setHealth(5);

        game.run("hurt 6");
        // The shield halves 6 to 3, then the kit's 10 armour cuts it further.
        assertEquals(5 - 3 * armourKeeps(10), player.getHealth(), 1e-3);
        assertEquals(0, stats(player).getTemporaryShield());
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        assertFalse(ReviveManager.isDowned(player));

        // The shield's absorption hearts count too: 2 health and 4 absorption outlast that hit
        stats(player).addTemporaryShield(1);
        game.run("tick 1");
        player.setHealth(2);
        game.run("hurt 6");
        // Absorption takes the whole hit and health stays at 2.
        assertEquals(2, player.getHealth(), 1e-3);
        assertFalse(ReviveManager.isDowned(player));
    }

    /** Job 13: a lethal hit is taken by Dernier Rempart, then the permanent revive, then Coeur de Phoenix, then the player goes down. */
    @Test
    void downedOrder(@TempDir Path dir) {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Cb12");
        ServerPlayer player = game.player("Cb12");
        ArtifactManager.addArtifact(player, ArtifactType.DERNIER_REMPART);
        ArtifactManager.addArtifact(player, ArtifactType.COEUR_PHOENIX);
        MetaSavedData.get(game.level()).getOrCreate(player.getUUID()).setReviveLevel(1);
        game.run("tick 1");

        assertTrue(game.run("hurt 100").contains("[Cb12] ⛨ Dernier Rempart ! Immunite 2 secondes !"));
        assertTrue(game.run("hurt 100").contains("Cb12 took no damage"));
        // 40 ticks let the 2-second immunity run out.
        game.run("tick 40");
        assertTrue(game.run("hurt 100").contains("[Cb12] ❤ Revive ! Ressuscite a 6 coeurs !"));
        assertEquals(12.0f, player.getHealth(), 1e-4);
        assertTrue(game.run("hurt 100").contains("[Cb12] ❤ Coeur de Phoenix ! Ressuscite a 3 coeurs !"));
        assertEquals(7.2f, player.getHealth(), 1e-4);
        assertTrue(game.run("hurt 100").contains("[Cb12] Tu es a terre. Ton allie doit tuer ton zombie de revive."));
        assertFalse(game.waves().isActive());
    }
}
