/*
 * Drives a new game in a temporary folder through console lines and checks the persistent meta
 * layer: resource nodes and their tools, selling run resources for coins, coop pairing, the
 * permanent shop, the unlock and starter commands, and coins and upgrades outliving a respawn and
 * a restart. Each test boots its own Game, joins named players, and reads results either from the
 * text that Game.run returns or from the PlayerMeta held in the overworld's MetaSavedData. The
 * restart checks quit one Game and boot a second one on the same folder, so the saved data must be
 * read back from disk.
 */
package com.example.roguelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.client.gui.PermanentShopScreen;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.init.ModBlocks;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetaTest {

    /** Job 8: a run node breaks only with its run tool and gives its resource; natural blocks and placing are refused. */
    @Test
    void resourceNodesNeedTheirRunTool(@TempDir Path dir) {
        Game game = new Game(dir);
        // Ten run iron sold must cover both 25-coin unlocks, so both starter tools are handed out
        // when the run starts.
        game.run("join Mt1", "give run_iron 10", "/roguelite_sellall", "/roguelite_unlock_pickaxe", "/roguelite_unlock_axe");
        game.startRunAsSwordsman("Mt1");
        // Ticking 61 lets wave 1 begin, and the stone node searched for next must exist by then.
        game.run("give cactus", "tick 61");
        BlockPos node = findNode(game, ModBlocks.RUN_STONE_NODE.get());
        String at = node.getX() + " " + node.getY() + " " + node.getZ();

        // The item in hotbar slot 1 is refused and the node must still stand; the next line breaks
        // it with slot 0.
        assertTrue(game.run("select 1", "break " + at).contains("was cancelled"));
        assertEquals(ModBlocks.RUN_STONE_NODE.get(), game.level().getBlockState(node).getBlock());
        // The player is moved onto the node's centre and one tick passes so the dropped resource
        // is picked up before counting; two run stone are expected.
        game.run("select 0", "break " + at, "tp " + (node.getX() + 0.5) + " " + node.getY() + " " + (node.getZ() + 0.5), "tick 1");
        assertTrue(game.level().getBlockState(node).isAir());
        assertEquals(2, count(game.player("Mt1"), ModItems.RUN_STONE.get()));

        // The block under the node is natural terrain, and breaking it must be refused.
        assertTrue(game.run("break " + node.getX() + " " + (node.getY() - 1) + " " + node.getZ()).contains("was cancelled"));
        // Placing into the now empty node spot from slot 3 must be refused too, leaving air.
        assertTrue(game.run("select 3", "place " + at).contains("placing was cancelled"));
        assertTrue(game.level().getBlockState(node).isAir());
    }

    /** Job 9: /roguelite_sellall turns run wood, stone and iron into coins. */
    @Test
    void sellAllTurnsResourcesIntoCoins(@TempDir Path dir) {
        Game game = new Game(dir);
        game.run("join Mt2", "give run_wood 3", "give run_stone 2", "give run_iron 1");

        // Three wood, two stone and one iron sell for 12 coins in all; an iron count of zero shows
        // the sold items left the inventory.
        assertTrue(game.run("/roguelite_sellall").contains("Tu as vendu tes ressources pour 12 coins."));
        assertEquals(12, meta(game, "Mt2").getCoins());
        assertEquals(0, count(game.player("Mt2"), ModItems.RUN_IRON.get()));
    }

    /** Job 16: /roguelite_coop pairs two players, /roguelite_coop_leave unpairs them, and each refusal says why. */
    @Test
    void coopPairsAndRefuses(@TempDir Path dir) {
        Game game = new Game(dir);
        game.run("join Mt3a", "join Mt3b");

        // Lines without an as line run as the first joined player, Mt3a, whose name prefixes each
        // reply.
        assertTrue(game.run("/roguelite_coop Mt3x").contains("[Mt3a] Joueur introuvable."));
        assertTrue(game.run("/roguelite_coop Mt3a").contains("Tu ne peux pas te mettre en coop avec toi-même."));
        // A successful pairing tells both players.
        String paired = game.run("/roguelite_coop Mt3b");
        assertTrue(paired.contains("[Mt3a] Coop activée avec Mt3b") && paired.contains("[Mt3b] Coop activée avec Mt3a"));
        assertTrue(game.run("/roguelite_coop Mt3b").contains("Tu es déjà en coop."));
        // After as Mt3c every following line runs as Mt3c until another as line, which is why the
        // next leave answers for Mt3c.
        assertTrue(game.run("join Mt3c", "as Mt3c", "/roguelite_coop Mt3a").contains("Ce joueur est déjà en coop."));
        assertTrue(game.run("/roguelite_coop_leave").contains("[Mt3c] Tu n'es pas en coop."));
        // Either partner can end the coop, and both get the notice.
        String left = game.run("as Mt3b", "/roguelite_coop_leave");
        assertTrue(left.contains("[Mt3b] Coop désactivée.") && left.contains("[Mt3a] Coop désactivée."));
        assertTrue(game.run("as Mt3a", "/roguelite_coop_leave").contains("Tu n'es pas en coop."));
    }

    /** Job 17: the permanent shop spends coins to raise a level; too few coins or the top level buys nothing. */
    @Test
    void shopBuysUpgrades(@TempDir Path dir) {
        Game game = new Game(dir);
        game.run("join Mt4");
        PlayerMeta meta = meta(game, "Mt4");
        // Coins added to this object are then spent by the shop, so the test relies on meta
        // returning the stored entry.
        meta.addCoins(150);

        game.run("/roguelite_shop");
        assertInstanceOf(PermanentShopScreen.class, Minecraft.getInstance().screen);
        // Level 1 costs 100: 150 coins drop to 50.
        game.run("click 150 110");
        assertEquals(50, meta.getCoins());
        assertEquals(1, meta.getCoinBonusLevel());
        // Later levels cost more than 100 under upgradeCostsStopAtTheirCaps, so 50 coins buy
        // nothing and the level stays 1.
        game.run("click 150 110");
        assertEquals(50, meta.getCoins());
        assertEquals(1, meta.getCoinBonusLevel());

        // Level 10 is the coin bonus cap, where the cost is -1, so even 100050 coins buy nothing.
        meta.setCoinBonusLevel(10);
        meta.addCoins(100000);
        game.run("/roguelite_shop", "click 150 110");
        assertEquals(100050, meta.getCoins());
        assertEquals(10, meta.getCoinBonusLevel());
    }

    /** Job 18: /roguelite_meta shows the coins, the unlocks cost 25 coins and are kept, /roguelite_give_starters gives the start bonuses. */
    @Test
    void metaCommands(@TempDir Path dir) {
        Game game = new Game(dir);
        game.run("join Mt5");
        PlayerMeta meta = meta(game, "Mt5");

        // A new player has 0 coins, below the 25-coin unlock price.
        assertTrue(game.run("/roguelite_unlock_pickaxe").contains("Pas assez de coins (25)."));
        meta.addCoins(60);
        assertTrue(game.run("/roguelite_meta").contains("Coins: 60"));
        // Starters given before any unlock include no pickaxe.
        game.run("/roguelite_give_starters");
        assertEquals(0, count(game.player("Mt5"), ModItems.RUN_PICKAXE.get()));
        // Two unlocks at 25 each take 60 coins down to 10, so the next purchase is refused.
        assertTrue(game.run("/roguelite_unlock_pickaxe").contains("Starter pickaxe débloquée."));
        assertTrue(game.run("/roguelite_unlock_axe").contains("Starter axe débloquée."));
        assertTrue(game.run("/roguelite_unlock_axe").contains("Pas assez de coins (25)."));
        assertTrue(game.run("/roguelite_meta").contains("Coins: 10"));

        // With start armour level 2 the starters give 20 bonus armour; giving them twice must
        // still leave 20 armour and one of each tool, so repeats do not stack.
        meta.setStartArmorLevel(2);
        assertTrue(game.run("/roguelite_give_starters", "/roguelite_give_starters").contains("Starters donnés."));
        assertEquals(20.0, RunPlayerStatsManager.get(game.player("Mt5")).getBonusArmor());
        assertEquals(1, count(game.player("Mt5"), ModItems.RUN_PICKAXE.get()));
        assertEquals(1, count(game.player("Mt5"), ModItems.RUN_AXE.get()));
        // Quitting lets the second Game load the same world folder and read the unlocks back.
        game.run("quit");

        Game again = new Game(dir);
        again.run("join Mt5");
        assertTrue(meta(again, "Mt5").hasPickaxeUnlocked() && meta(again, "Mt5").hasAxeUnlocked());
    }

    /** Job 19: coins and upgrades survive a respawn and a restart of the game on the same world. */
    @Test
    void metaSurvivesRespawnAndRestart(@TempDir Path dir) {
        Game game = new Game(dir);
        // Thirty iron are sold and the level-1 coin bonus is bought for 100, leaving 50; key
        // escape closes the shop screen.
        game.run("join Mt6", "give run_iron 30", "/roguelite_sellall", "/roguelite_shop", "click 150 110", "key escape");
        assertTrue(game.run("respawn", "/roguelite_meta").contains("Coins: 50"));
        assertEquals(1, meta(game, "Mt6").getCoinBonusLevel());
        game.run("quit");

        Game again = new Game(dir);
        assertTrue(again.run("join Mt6", "/roguelite_meta").contains("Coins: 50"));
        assertEquals(1, meta(again, "Mt6").getCoinBonusLevel());
    }

    /**
     * Looks the player's PlayerMeta up by UUID in the overworld's MetaSavedData, creating it when
     * absent; the player must have joined, or there is no UUID to read.
     */
    private static PlayerMeta meta(Game game, String name) {
        return MetaSavedData.get(game.level()).getOrCreate(game.player(name).getUUID());
    }

    /**
     * Adds the stack sizes of the item over every inventory slot, so split stacks count together
     * and an absent item gives 0.
     */
    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) n += player.getInventory().getItem(i).getCount();
        }
        return n;
    }

    /**
     * Scans an 81 by 81 square at player Mt1's feet level, one column at a time, and returns the
     * first matching block; nodes above or below that level are not found, and no match fails with
     * an AssertionError.
     */
    private static BlockPos findNode(Game game, Block block) {
        BlockPos at = game.player("Mt1").blockPosition();
        for (int dx = -40; dx <= 40; dx++) {
            for (int dz = -40; dz <= 40; dz++) {
                BlockPos pos = new BlockPos(at.getX() + dx, at.getY(), at.getZ() + dz);
                if (game.level().getBlockState(pos).is(block)) return pos;
            }
        }
        throw new AssertionError("no " + block + " near the player");
    }
}
