/*
 * Plays whole runs through the console as a player would: registration and the HUD, starting a
 * run, picking the class, waves spawning and ending, augment and artifact choices, the run-end
 * screen, stopping, and the refusals and coop waits. Every test boots a Game in the dir field,
 * which JUnit fills with a new temporary folder for each test, so no world state passes between
 * tests. strongSwordsman gives a swordsman enough damage and health to clear waves fast, and
 * runNodes counts the run resource blocks around a player. The tests wait 61 ticks or more after
 * the class pick or a choice before expecting the next wave message.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentManager;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.augment.AugmentType;
import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.client.ClientStatsData;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.network.C2SPickClassPayload;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.example.roguelite.resource.RunResourceManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunFlowTest {
    @TempDir
    Path dir;

    /** Job 1: items, blocks, payloads and commands are registered and ClientEvents draws the HUD. */
    @Test
    void loadRegistersTheMod() {
        for (String item : List.of("run_sword", "run_pickaxe", "run_axe")) {
            assertNotNull(BuiltInRegistries.ITEM.get(id(item)), item);
        }
        for (String block : List.of("run_log_node", "run_stone_node", "run_iron_node")) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(block)), block);
        }
        // Fourteen is the number of payloads that payloadsRoundTripThroughTheirCodecs round-trips.
        assertEquals(14, PayloadRegistrar.registeredTypes().stream().filter(t -> t.getNamespace().equals("roguelite")).count());
        Game game = new Game(dir);
        assertTrue(game.run("join Rf1", "/roguelite_meta").contains("Coins: 0"));
        game.startRunAsSwordsman("Rf1");
        // The run stats panel stays hidden without the tab key; between the two key tab lines it
        // shows, with the Epeiste +4 max health.
        assertFalse(game.run("tick 20", "hud").contains("Stats de run"));
        String hud = game.run("key tab", "hud", "key tab");
        assertTrue(hud.contains("--- Stats de run ---") && hud.contains("Vie max : +4.0"), hud);
    }

    /** Job 2: /roguelite_start gives the unlocked starter tools and opens the class screen with Archer and Chad locked. */
    @Test
    void startGivesToolsAndOpensClassScreen() {
        Game game = new Game(dir);
        game.run("join Rf2", "give run_iron 5", "/roguelite_sellall", "/roguelite_unlock_pickaxe");
        // The five iron sold cover only the 25-coin pickaxe unlock; the axe is never bought, so
        // the start hands out the pickaxe alone.
        String out = game.run("/roguelite_start", "inv");
        assertTrue(out.contains("Run démarrée pour l'équipe.") && out.contains("screen opened: Choix de classe"), out);
        assertTrue(out.contains("roguelite:run_pickaxe") && !out.contains("roguelite:run_axe"), out);
        // The class entries at x 190 and 230 show Archer and CHAD as locked, and the run waits for
        // a class.
        assertTrue(game.run("screen 190 130").contains("Archer (Verrouille)"));
        assertTrue(game.run("screen 230 130").contains("CHAD (Verrouille)"));
        assertTrue(game.waves().isWaitingForClassChoice());
    }

    /** Job 3: clicking Epeiste gives the run sword, +4 max health and +10 armour, then wave 1 starts. */
    @Test
    void classClickAppliesKitAndStartsWave() {
        Game game = new Game(dir);
        String out = game.run("join Rf3", "/roguelite_start", "click 150 130", "inv");
        assertTrue(out.contains("screen closed") && out.contains("roguelite:run_sword"), out);
        RunPlayerStats stats = RunPlayerStatsManager.get(game.player("Rf3"));
        assertEquals(4.0, stats.getBonusMaxHealth());
        assertEquals(10.0, stats.getBonusArmor());
        assertTrue(game.run("tick 61").contains("Vague 1 : 3 monstres !"));
        // Twenty-four is the base 20 plus the Epeiste +4 bonus max health.
        assertEquals(24.0f, game.player("Rf3").getMaxHealth());
    }

    /** Job 4: wave mobs spawn near the player and hit him, drop nothing, the wave ends when they are dead, nodes spawn. */
    @Test
    void waveSpawnsAttacksAndEnds() {
        Game game = new Game(dir);
        game.startRunAsSwordsman("Rf4");
        ServerPlayer player = game.player("Rf4");
        // Seventy ticks pass the 61-tick wait, so wave 1's three mobs and its resource nodes
        // exist.
        game.run("tick 70");
        assertEquals(3, game.waveMobs().size());
        assertTrue(runNodes(game, player) > 0);
        for (Mob mob : game.waveMobs()) {
            assertTrue(mob.distanceTo(player) < 22 && mob.getTarget() == player);
            // Each mob gets an iron sword so the end can show it was neither dropped nor picked
            // up.
            mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        }
        // Up to 100 rounds of five ticks, stopping once a mob has hurt the player below his 24
        // maximum.
        for (int i = 0; i < 100 && player.getHealth() >= 24; i++) game.run("tick 5");
        assertTrue(player.getHealth() < 24);
        // The +50 attack damage lets clearWave kill the mobs in few swings.
        RunPlayerStatsManager.get(player).addAttackDamage(50);
        game.clearWave("Rf4");
        assertTrue(game.waves().isWaitingForAugmentChoice());
        assertTrue(game.waveMobs().isEmpty());
        for (Entity entity : game.level().getAllEntities()) assertFalse(entity instanceof ItemEntity);
        assertFalse(game.run("inv").contains("minecraft:iron_sword"));
    }

    /** Job 4 rules: an elite chance of 100 makes every mob elite, and wave 10 brings the giant. */
    @Test
    void elitesByChanceAndGiantOnWaveTen() {
        Game game = strongSwordsman("Rf5");
        // A chance of 100 makes every mob of wave 1 elite; taking it back afterwards keeps the
        // later waves from being forced elite.
        RunPlayerStatsManager.get(game.player("Rf5")).addEliteSpawnChance(100);
        game.run("tick 70");
        assertFalse(game.waveMobs().isEmpty());
        assertTrue(game.waveMobs().stream().allMatch(WaveMobFactory::isElite));
        RunPlayerStatsManager.get(game.player("Rf5")).addEliteSpawnChance(-100);
        for (int wave = 1; wave < 10; wave++) {
            assertFalse(game.waveMobs().stream().anyMatch(m -> m.getTags().contains(WaveMobFactory.GIANT_TAG)));
            game.clearWave("Rf5");
            // The click at y 155 matches the artifact-screen click in
            // artifactOfferedAfterWaveFiveAndSynced and answers the artifact choice that follows
            // wave 5's augment.
            game.run("/roguelite_pick 1", "click 90 155");
        }
        // Two hundred ticks leave room for wave 10 to begin after wave 9's pick.
        assertTrue(game.run("tick 200").contains("Vague 10 : "));
        assertTrue(game.waveMobs().stream().anyMatch(m -> m.getTags().contains(WaveMobFactory.GIANT_TAG)));
    }

    /** Job 5: after wave 1 the augment screen offers three translated augments; a click and /roguelite_pick 2 apply them. */
    @Test
    void augmentsOfferedAndApplied() {
        Game game = strongSwordsman("Rf6");
        ServerPlayer player = game.player("Rf6");
        game.clearWave("Rf6");
        String screen = game.run("tick 20", "screen");
        assertTrue(screen.contains("Choisis une amélioration") && !screen.contains("augment.roguelite."), screen);
        // Splitting on [Choisir] yields one more piece than the number of choose buttons, so 3
        // buttons give 4 pieces.
        assertEquals(3, screen.split("\\[Choisir]").length - 1);
        for (AugmentChoice choice : AugmentManager.getPending(player)) assertTrue(screen.contains(I18n.get(choice.description())));
        S2CSyncPlayerStatsPayload before = ClientStatsData.get();
        game.run("click 210 130", "tick 20");
        // The click must change the stats synced to the client.
        assertNotEquals(before, ClientStatsData.get());
        assertFalse(game.waves().isWaitingForAugmentChoice());
        assertTrue(game.run("tick 61").contains("Vague 2"));
        game.clearWave("Rf6");
        // Replacing the pending offer with known augments worth 2.0 each makes the pick's effect
        // checkable: /roguelite_pick 2 takes the second, REGEN, so regen rises by 2 while luck and
        // thorns keep their values.
        AugmentManager.offer(player, List.of(augment(AugmentType.LUCK), augment(AugmentType.REGEN), augment(AugmentType.THORNS)));
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        double luck = stats.getLuck(), regen = stats.getRegenHalfHeartsPerMinute(), thorns = stats.getThornsPercent();
        game.run("/roguelite_pick 2");
        assertEquals(List.of(luck, regen + 2, thorns), List.of(stats.getLuck(), (double) stats.getRegenHalfHeartsPerMinute(), stats.getThornsPercent()));
        assertTrue(game.run("tick 61").contains("Vague 3"));
    }

    /** Job 6: after wave 5's augment the artifact screen offers three artifacts; the pick is kept and synced to the client. */
    @Test
    void artifactOfferedAfterWaveFiveAndSynced() {
        Game game = strongSwordsman("Rf7");
        ServerPlayer player = game.player("Rf7");
        // Five waves, each followed by augment pick 1; after wave 5's augment the run waits for an
        // artifact instead of the next wave.
        for (int wave = 1; wave <= 5; wave++) {
            game.clearWave("Rf7");
            game.run("/roguelite_pick 1");
        }
        assertTrue(game.waves().isWaitingForArtifactChoice());
        String screen = game.run("screen");
        assertTrue(screen.contains("Choisis un artefact") && screen.split("\\[Choisir]").length - 1 == 3, screen);
        // The click and 10 ticks give the server time to keep the artifact and sync it to the
        // client.
        game.run("click 210 155", "tick 10");
        List<ArtifactType> owned = ArtifactManager.getOwned(player);
        assertEquals(1, owned.size());
        assertTrue(screen.contains(owned.get(0).getDisplayName()), screen);
        assertEquals(owned, ClientArtifactData.getOwned());
        assertTrue(game.run("tick 61").contains("Vague 6"));
    }

    /** Job 14: the run-end screen shows the wave and coins; Boutique opens the shop, Relancer starts a new run. */
    @Test
    void runEndScreenShowsResultAndOffersShopAndRestart() {
        Game game = strongSwordsman("Rf8");
        game.clearWave("Rf8");
        // Wave 2 has begun when the run stops, and selling five wood gives the 5 coins the screen
        // reports.
        game.run("/roguelite_pick 1", "tick 61", "give run_wood 5", "/roguelite_sellall");
        String screen = game.run("/roguelite_stop", "screen");
        assertTrue(screen.contains("Vague atteinte : 2") && screen.contains("Coins gagnés : 5"), screen);
        // On the run-end screen x 150 opens Boutique and x 270 is Relancer.
        assertTrue(game.run("click 150 135").contains("screen opened: Boutique Permanente"));
        // Escape closes the shop, then a new run is started and stopped to bring the run-end
        // screen back.
        game.run("key escape", "/roguelite_start", "/roguelite_stop");
        assertTrue(game.run("click 270 135").contains("screen opened: Choix de classe"));
        assertTrue(game.waves().isActive() && game.waves().isWaitingForClassChoice());
    }

    /** Job 15: /roguelite_stop removes wave mobs and run nodes, restores the player and shows the run-end screen. */
    @Test
    void stopCleansUpAndRestoresPlayer() {
        Game game = strongSwordsman("Rf9");
        ServerPlayer player = game.player("Rf9");
        game.run("tick 70");
        // The 224 is base 20, Epeiste's +4 and strongSwordsman's +200.
        assertEquals(224.0f, player.getMaxHealth());
        assertFalse(game.waveMobs().isEmpty());
        assertTrue(runNodes(game, player) > 0);
        String out = game.run("/roguelite_stop");
        assertTrue(out.contains("Run arrêtée.") && out.contains("screen opened: Run terminée"), out);
        assertTrue(game.waveMobs().isEmpty());
        assertEquals(0, runNodes(game, player));
        // Stopping puts max health back to the base 20 and clears the bonus.
        assertEquals(20.0f, player.getMaxHealth());
        assertEquals(0.0, RunPlayerStatsManager.get(player).getBonusMaxHealth());
        assertFalse(game.waves().isActive());
    }

    /** Jobs 2, 3, 5 rules: no player, no pending augment, a locked class, and waits for every coop player. */
    @Test
    void refusalsAndCoopWaits() {
        Game game = new Game(dir);
        // Before any join there is no player to run the command as.
        assertTrue(game.run("/roguelite_start").contains("Commande joueur uniquement."));
        game.run("join Rf10", "join Rf11", "/roguelite_coop Rf11");
        assertTrue(game.run("/roguelite_pick 1").contains("Aucun choix d'augment en cours."));
        game.run("/roguelite_start");
        // A class pick packet sent straight to the server and Rf10's click still leave the run
        // waiting because coop partner Rf11 has not chosen, so 80 ticks bring no wave.
        PacketDistributor.sendToServer(new C2SPickClassPayload(1));
        game.run("click 150 130");
        assertTrue(game.waves().isWaitingForClassChoice());
        assertFalse(game.run("tick 80").contains("Vague 1"));
        game.run("as Rf11", "click 150 130", "as Rf10");
        assertTrue(game.run("tick 61").contains("Vague 1"));
        RunPlayerStatsManager.get(game.player("Rf10")).addAttackDamage(50);
        // Rf11 is moved to a fixed spot before the wave is cleared around Rf10.
        game.run("as Rf11", "tp 20 64 20", "as Rf10");
        game.clearWave("Rf10");
        // Rf10's pick alone keeps the run waiting even after 80 ticks; it moves on only once Rf11
        // picks as well.
        game.run("/roguelite_pick 1", "tick 80");
        assertTrue(game.waves().isWaitingForAugmentChoice());
        game.run("as Rf11", "/roguelite_pick 1");
        assertFalse(game.waves().isWaitingForAugmentChoice());
    }

    /**
     * Gives the swordsman +50 attack damage and +200 max health; the single tick applies the new
     * maximum of 224 before setHealth, since setHealth caps health at the current maximum.
     */
    private Game strongSwordsman(String name) {
        Game game = new Game(dir);
        game.startRunAsSwordsman(name);
        RunPlayerStatsManager.get(game.player(name)).addAttackDamage(50);
        RunPlayerStatsManager.get(game.player(name)).addMaxHealth(200);
        game.run("tick 1");
        game.player(name).setHealth(224);
        return game;
    }

    /**
     * Counts run resource blocks in a 91 by 91 square at the player's feet level only, rereading
     * his position at each step.
     */
    private static int runNodes(Game game, ServerPlayer player) {
        int count = 0;
        for (int x = -45; x <= 45; x++) {
            for (int z = -45; z <= 45; z++) {
                BlockPos pos = new BlockPos(player.blockPosition().getX() + x, player.blockPosition().getY(), player.blockPosition().getZ() + z);
                if (RunResourceManager.isRunResourceBlock(game.level().getBlockState(pos).getBlock())) count++;
            }
        }
        return count;
    }

    /**
     * Makes a common augment whose id is the type's name and whose value is 2.0.
     */
    private static AugmentChoice augment(AugmentType type) {
        return new AugmentChoice(type.name(), "n", "d", type, 2.0, AugmentRarity.COMMON);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("roguelite", path);
    }
}
