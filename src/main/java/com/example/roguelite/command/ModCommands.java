/*
 * Registers the mod's chat commands with Brigadier when RegisterCommandsEvent fires, so no command
 * exists unless onRegisterCommands is subscribed on the event bus. Each handler resolves the
 * calling ServerPlayer and then hands off to one of three places: WaveManager for run and augment
 * control, CoopManager for pairing, or MetaSavedData/PlayerMeta for the persistent coin balance
 * and unlocks. Handlers here that change PlayerMeta call markDirty afterwards so the change is
 * flagged on the saved data. Every handler returns 1 when it acts and 0 when it refuses, which is
 * the result Brigadier reports for the command.
 */
package com.example.roguelite.command;

import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaEvents;
import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.network.S2COpenPermanentShopPayload;
import com.example.roguelite.wave.WaveManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ModCommands {

    /**
     * This is an instance method, so an object of this class must be registered on the bus; the
     * event supplies the dispatcher being built for the server.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // ================= CORE =================

        dispatcher.register(Commands.literal("roguelite_start")
            .executes(ctx -> {
                // The pattern match rejects console and command-block sources, whose entity is not
                // a ServerPlayer, because startRun needs a player.
                if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                    ServerLevel level = player.serverLevel();
                    // The run is started on the WaveManager fetched for the caller's own level,
                    // and the caller is passed in as the player who launched it.
                    WaveManager.get(level).startRun(level, player);
                    ctx.getSource().sendSuccess(() -> Component.literal("Run démarrée pour l'équipe."), true);
                    return 1;
                }
                ctx.getSource().sendFailure(Component.literal("Commande joueur uniquement."));
                return 0;
            })
        );

        dispatcher.register(Commands.literal("roguelite_stop")
            .executes(ctx -> {
                // Unlike start, stop needs no player: it uses the source's level, so a non-player
                // source can stop the run of that level.
                ServerLevel level = ctx.getSource().getLevel();
                WaveManager.get(level).stopRun(level);
                ctx.getSource().sendSuccess(() -> Component.literal("Run arrêtée."), true);
                return 1;
            })
        );

        // ================= COOP =================

        dispatcher.register(Commands.literal("roguelite_coop")
            .then(Commands.argument("joueur", EntityArgument.player())
                .executes(ctx -> {

                    // Non-player sources are refused with 0 and no failure message.
                    if (!(ctx.getSource().getEntity() instanceof ServerPlayer player)) {
                        return 0;
                    }

                    ServerPlayer target;

                    // getPlayer throws CommandSyntaxException when the argument resolves to no
                    // player; the exception is turned into a chat failure instead of propagating.
                    try {
                        target = EntityArgument.getPlayer(ctx, "joueur");
                    } catch (CommandSyntaxException e) {
                        ctx.getSource().sendFailure(Component.literal("Joueur introuvable."));
                        return 0;
                    }

                    // Reference comparison works because the server holds one ServerPlayer object
                    // per online player.
                    if (player == target) {
                        ctx.getSource().sendFailure(Component.literal("Tu ne peux pas te mettre en coop avec toi-même."));
                        return 0;
                    }

                    // Both sides are checked before linking because link overwrites map entries;
                    // pairing someone already linked would leave their old mate still pointing at
                    // them while they point elsewhere.
                    if (CoopManager.isInCoop(player)) {
                        ctx.getSource().sendFailure(Component.literal("Tu es déjà en coop."));
                        return 0;
                    }

                    if (CoopManager.isInCoop(target)) {
                        ctx.getSource().sendFailure(Component.literal("Ce joueur est déjà en coop."));
                        return 0;
                    }

                    // The caller is passed as leader, but link stores both directions, so the
                    // argument order makes no difference inside CoopManager.
                    CoopManager.link(player, target);

                    player.sendSystemMessage(Component.literal("Coop activée avec " + target.getName().getString()));
                    target.sendSystemMessage(Component.literal("Coop activée avec " + player.getName().getString()));

                    return 1;
                })
            )
        );

        dispatcher.register(Commands.literal("roguelite_coop_leave")
            .executes(ctx -> {

                if (!(ctx.getSource().getEntity() instanceof ServerPlayer player)) {
                    return 0;
                }

                if (!CoopManager.isInCoop(player)) {
                    ctx.getSource().sendFailure(Component.literal("Tu n'es pas en coop."));
                    return 0;
                }

                // Read before unlink because unlink erases the mapping; it is null when the mate
                // is offline, hence the null check below.
                ServerPlayer mate = CoopManager.getMate(player);

                CoopManager.unlink(player);

                player.sendSystemMessage(Component.literal("Coop désactivée."));

                if (mate != null) {
                    mate.sendSystemMessage(Component.literal("Coop désactivée."));
                }

                return 1;
            })
        );

        // ================= SHOP =================

        dispatcher.register(Commands.literal("roguelite_shop")
            .executes(ctx -> {
                if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                    MetaSavedData data = MetaSavedData.get(player.serverLevel());
                    PlayerMeta meta = data.getOrCreate(player.getUUID());

                    // Sends the current balance, upgrade levels and unlock flags to this player
                    // only; the handler only reads PlayerMeta and changes nothing on the server.
                    PacketDistributor.sendToPlayer(
                        player,
                        new S2COpenPermanentShopPayload(
                            meta.getCoins(),
                            meta.getCoinBonusLevel(),
                            meta.getReviveLevel(),
                            meta.getStartArmorLevel(),
                            meta.getStartHealthLevel(),
                            meta.getStartCritLevel(),
                            meta.hasStartArtifact(),
                            meta.hasArcherUnlocked(),
                            meta.hasChadUnlocked()
                        )
                    );
                    return 1;
                }
                return 0;
            })
        );

        // ================= AUGMENTS =================

        dispatcher.register(Commands.literal("roguelite_pick")
            .then(Commands.argument("index", IntegerArgumentType.integer(1, 3))
                .executes(ctx -> {
                    if (ctx.getSource().getEntity() instanceof ServerPlayer player) {

                        ServerLevel level = player.serverLevel();
                        WaveManager manager = WaveManager.get(level);

                        // Both conditions must hold; outside that window the pick is refused
                        // before handleAugmentPick is reached.
                        if (!manager.isActive() || !manager.isWaitingForAugmentChoice()) {
                            ctx.getSource().sendFailure(Component.literal("Aucun choix d'augment en cours."));
                            return 0;
                        }

                        // The argument is limited to 1..3, so the value passed on is 0..2; for
                        // example /roguelite_pick 2 hands index 1 to handleAugmentPick.
                        int index = IntegerArgumentType.getInteger(ctx, "index") - 1;
                        manager.handleAugmentPick(player, index);
                        return 1;
                    }
                    return 0;
                })
            )
        );

        // ================= META =================

        dispatcher.register(Commands.literal("roguelite_meta").executes(ctx -> {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                // getOrCreate means a player with no stored entry yet still gets a balance
                // reported rather than a failure.
                PlayerMeta meta = MetaSavedData.get(player.serverLevel()).getOrCreate(player.getUUID());
                ctx.getSource().sendSuccess(() -> Component.literal("Coins: " + meta.getCoins()), false);
                return 1;
            }
            return 0;
        }));

        dispatcher.register(Commands.literal("roguelite_sellall").executes(ctx -> {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                // Matching stacks are removed from the inventory first, then the whole total is
                // credited in one addCoins call; an inventory with no run resources yields 0 and
                // the command still reports success.
                int total = sellInventory(player);
                MetaSavedData data = MetaSavedData.get(player.serverLevel());
                PlayerMeta meta = data.getOrCreate(player.getUUID());
                meta.addCoins(total);
                data.markDirty();
                ctx.getSource().sendSuccess(() -> Component.literal("Tu as vendu tes ressources pour " + total + " coins."), false);
                return 1;
            }
            return 0;
        }));

        dispatcher.register(Commands.literal("roguelite_unlock_pickaxe").executes(ctx -> {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                MetaSavedData data = MetaSavedData.get(player.serverLevel());
                PlayerMeta meta = data.getOrCreate(player.getUUID());
                // spendCoins both checks and deducts; the unlock flag is set only when it returns
                // true, so a failed purchase changes nothing here.
                if (!meta.spendCoins(25)) {
                    ctx.getSource().sendFailure(Component.literal("Pas assez de coins (25)."));
                    return 0;
                }
                meta.setPickaxeUnlocked(true);
                data.markDirty();
                ctx.getSource().sendSuccess(() -> Component.literal("Starter pickaxe débloquée."), false);
                return 1;
            }
            return 0;
        }));

        dispatcher.register(Commands.literal("roguelite_unlock_axe").executes(ctx -> {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                MetaSavedData data = MetaSavedData.get(player.serverLevel());
                PlayerMeta meta = data.getOrCreate(player.getUUID());
                if (!meta.spendCoins(25)) {
                    ctx.getSource().sendFailure(Component.literal("Pas assez de coins (25)."));
                    return 0;
                }
                meta.setAxeUnlocked(true);
                data.markDirty();
                ctx.getSource().sendSuccess(() -> Component.literal("Starter axe débloquée."), false);
                return 1;
            }
            return 0;
        }));

        dispatcher.register(Commands.literal("roguelite_give_starters").executes(ctx -> {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                // Delegates to MetaEvents without checking coins or unlock state in this handler.
                MetaEvents.giveStartItems(player);
                ctx.getSource().sendSuccess(() -> Component.literal("Starters donnés."), false);
                return 1;
            }
            return 0;
        }));
    }

    /**
     * Empties every slot holding run wood, stone or iron and returns their coin value: 1 per wood,
     * 2 per stone, 5 per iron. For example 10 stone and 3 iron give 10*2 + 3*5 = 35. Other items
     * stay in place.
     */
    private int sellInventory(ServerPlayer player) {
        int coins = 0;

        // Walks the slots by index so a matching stack can be cleared in place with setItem after
        // its count has been added.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);

            if (stack.isEmpty()) continue;

            if (stack.is(ModItems.RUN_WOOD.get())) {
                coins += stack.getCount();
                player.getInventory().setItem(i, ItemStack.EMPTY);
            } else if (stack.is(ModItems.RUN_STONE.get())) {
                coins += stack.getCount() * 2;
                player.getInventory().setItem(i, ItemStack.EMPTY);
            } else if (stack.is(ModItems.RUN_IRON.get())) {
                coins += stack.getCount() * 5;
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }

        return coins;
    }
}
