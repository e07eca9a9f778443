// Plain stand-in glue for the console of this host (no such class in Minecraft): the player's actions, written for this mod.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** The console lines that act in the world as the current player; each prints what happened. */
public final class ConsoleActions {
    private static final double ATTACK_REACH = 3.0;
    private static final double SHOOT_RANGE = 30.0;
    private static final double NEAR = 64.0;

    private ConsoleActions() {}

    /** Each player's name, health, armour, absorption, game mode, position and effects; then the mobs alive near them. */
    public static void status(MinecraftServer server) {
        Set<Mob> mobs = new LinkedHashSet<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            List<String> effects = new ArrayList<>();
            for (MobEffectInstance effect : p.getActiveEffects()) effects.add(effect.toString());
            System.out.println(name(p) + ": health " + num(p.getHealth()) + "/" + num(p.getMaxHealth())
                    + ", armor " + p.getArmorValue() + ", absorption " + num(p.getAbsorptionAmount())
                    + ", " + p.getGameMode().name().toLowerCase(Locale.ROOT) + ", at " + pos(p)
                    + ", effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
            mobs.addAll(p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(NEAR), Mob::isAlive));
        }
        System.out.println("mobs alive near: " + mobs.size());
        for (Mob mob : mobs) {
            System.out.println("  " + name(mob) + " " + num(mob.getHealth()) + "/" + num(mob.getMaxHealth())
                    + " at " + pos(mob));
        }
    }

    /** Hits the nearest living entity within reach. */
    public static void attack(ServerPlayer player) {
        // Minecraft attacks only the entity under the crosshair; here the nearest living,
        // non-spectator entity whose box is within 3 blocks of the eye is chosen, and face turns
        // only the yaw toward it.
        LivingEntity target = nearest(player, ATTACK_REACH);
        if (target == null) {
            System.out.println("nothing to attack within " + num(ATTACK_REACH) + " blocks");
            return;
        }
        face(player, target);
        float before = target.getHealth();
        player.attack(target);
        System.out.println(name(player) + " attacks " + name(target) + ": health " + num(before) + " -> "
                + num(target.getHealth()) + (target.isAlive() ? "" : " (dead)"));
    }

    /** Looses a fully drawn (critical) arrow at the nearest living entity within 30 blocks, or straight ahead. */
    public static void shoot(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        LivingEntity target = nearest(player, SHOOT_RANGE);
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), new ItemStack(Items.BOW));
        Vec3 direction;
        if (target != null) {
            face(player, target);
            double dx = target.getX() - arrow.getX();
            double dz = target.getZ() - arrow.getZ();
            double ticks = Math.ceil(Math.sqrt(dx * dx + dz * dz) / 3.0 * 1.05);
            double drop = 0.05 * ticks * (ticks - 1) / 2.0;
            direction = new Vec3(dx, target.getY() + target.getBbHeight() / 2.0 - arrow.getY() + drop, dz);
        } else {
            direction = player.getLookAngle();
        }
        // Speed 3.0 and inaccuracy 1.0 are what Minecraft's bow gives a fully drawn arrow, but no
        // bow is drawn or damaged and no arrow is taken from the inventory.
        arrow.shoot(direction.x, direction.y, direction.z, 3.0f, 1.0f);
        arrow.setCritArrow(true);
        boolean added = level.addFreshEntity(arrow);
        System.out.println(name(player) + " shoots" + (target != null ? " at " + name(target) : " ahead")
                + (added ? "" : " (the arrow was stopped)"));
    }

    /** Hurts the player with a generic damage source. */
    public static void hurt(ServerPlayer player, float amount) {
        float before = player.getHealth();
        boolean hurt = player.hurt(player.damageSources().generic(), amount);
        System.out.println(name(player) + (hurt ? " hurt: health " + num(before) + " -> " + num(player.getHealth())
                : " took no damage"));
    }

    public static void select(ServerPlayer player, int slot) {
        if (slot < 0 || slot > 8) {
            System.out.println("usage: select 0..8");
            return;
        }
        player.getInventory().selected = slot;
        System.out.println(name(player) + " holds slot " + slot + ": " + stack(player.getInventory().getSelected()));
    }

    public static void inv(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        System.out.println(name(player) + "'s inventory (slot " + inventory.selected + " in hand):");
        boolean any = false;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.isEmpty()) continue;
            any = true;
            System.out.println((i == inventory.selected ? " *" : "  ") + "[" + i + "] " + stack(s));
        }
        if (!any) System.out.println("  (empty)");
    }

    /** {@code itemName} as "ns:path", or a bare path looked up in the mods' namespaces, then minecraft's. */
    public static void give(ServerPlayer player, String itemName, int count) {
        Item item = findItem(itemName);
        if (item == null) {
            System.out.println("unknown item: " + itemName);
            return;
        }
        ItemStack given = new ItemStack(item, count);
        // Minecraft's /give drops what does not fit at the player's feet; here the rest of the
        // stack is lost and is only reported as "inventory full".
        player.getInventory().add(given);
        int added = count - given.getCount();
        System.out.println("gave " + added + " " + BuiltInRegistries.ITEM.getKey(item) + " to " + name(player)
                + (given.isEmpty() ? "" : " (inventory full)"));
    }

    public static void tp(ServerPlayer player, double x, double y, double z) {
        player.teleportTo(player.serverLevel(), x, y, z, player.getYRot(), player.getXRot());
        System.out.println(name(player) + " is at " + pos(player));
    }

    /** Breaks the block as a survival player would: BlockEvent.BreakEvent first; it drops its item. */
    public static void breakBlock(ServerPlayer player, int x, int y, int z) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            System.out.println("no block at " + x + " " + y + " " + z);
            return;
        }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            System.out.println("breaking " + state + " was cancelled" + after(level, pos, state));
            return;
        }
        // A player's break in Minecraft rolls the drops with the held tool and wears it down;
        // destroyBlock drops with no tool and leaves the held item untouched.
        level.destroyBlock(pos, !player.isCreative());
        System.out.println(name(player) + " broke " + state);
    }

    /** Places the held block at (x, y, z): a right click (PlayerInteractEvent) then BlockEvent.EntityPlaceEvent. */
    public static void place(ServerPlayer player, int x, int y, int z) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(x, y, z);
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem blockItem)) {
            System.out.println(name(player) + " holds no block");
            return;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos.below())).isCanceled()) {
            System.out.println("placing was cancelled");
            return;
        }
        if (!level.getBlockState(pos).isAir()) {
            System.out.println("the place is taken by " + level.getBlockState(pos));
            return;
        }
        // Minecraft places the state from getStateForPlacement, so logs or stairs turn to the
        // clicked face; here every block goes down in its default state.
        BlockState placed = blockItem.getBlock().defaultBlockState();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, player)).isCanceled()) {
            System.out.println("placing was cancelled");
            return;
        }
        level.setBlock(pos, placed, Block.UPDATE_ALL);
        if (!player.isCreative()) held.shrink(1);
        System.out.println(name(player) + " placed " + placed + " at " + x + " " + y + " " + z);
    }

    // ── Helpers ────────────────────────────────────────────────────

    private static String after(ServerLevel level, BlockPos pos, BlockState before) {
        BlockState now = level.getBlockState(pos);
        return now == before ? "" : " (now " + now + ")";
    }

    private static LivingEntity nearest(ServerPlayer player, double range) {
        Vec3 eye = new Vec3(player.getX(), player.getEyeY(), player.getZ());
        LivingEntity best = null;
        double bestDistance = range;
        AABB area = player.getBoundingBox().inflate(range);
        for (LivingEntity e : player.serverLevel().getEntitiesOfClass(LivingEntity.class, area)) {
            if (e == player || !e.isAlive() || e.isSpectator()) continue;
            double d = distanceToBox(eye, e.getBoundingBox());
            if (d <= bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }

    private static double distanceToBox(Vec3 p, AABB box) {
        double dx = Math.max(Math.max(box.minX - p.x, 0), p.x - box.maxX);
        double dy = Math.max(Math.max(box.minY - p.y, 0), p.y - box.maxY);
        double dz = Math.max(Math.max(box.minZ - p.z, 0), p.z - box.maxZ);
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static void face(Entity player, Entity target) {
        double dx = target.getX() - player.getX();
        double dz = target.getZ() - player.getZ();
        player.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f);
    }

    private static Item findItem(String itemName) {
        if (itemName.contains(":")) {
            ResourceLocation id = ResourceLocation.tryParse(itemName);
            return id == null ? null : BuiltInRegistries.ITEM.get(id);
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (!id.getNamespace().equals("minecraft") && id.getPath().equals(itemName)) return BuiltInRegistries.ITEM.get(id);
        }
        ResourceLocation vanilla = ResourceLocation.tryParse("minecraft:" + itemName);
        return vanilla == null ? null : BuiltInRegistries.ITEM.get(vanilla);
    }

    private static String stack(ItemStack s) {
        if (s.isEmpty()) return "nothing";
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
        return s.getCount() + " " + (id != null ? id : s.getItem());
    }

    private static String name(Entity e) { return e.getName().getString(); }

    private static String num(double v) { return String.format(Locale.ROOT, "%.1f", v); }

    private static String pos(Entity e) {
        return "(" + num(e.getX()) + ", " + num(e.getY()) + ", " + num(e.getZ()) + ")";
    }
}
