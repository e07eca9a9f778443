// Plain stand-in for Minecraft's net.minecraft.world.entity.EntityType, written for this mod: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, its name, its size and (for living ones) its vanilla base attributes. */
public class EntityType<T extends Entity> {
    private static final Map<Holder<Attribute>, Double> ZOMBIE_ATTRIBUTES = Map.of(
            Attributes.FOLLOW_RANGE, 35.0, Attributes.MOVEMENT_SPEED, 0.23,
            Attributes.ATTACK_DAMAGE, 3.0, Attributes.ARMOR, 2.0);
    private static final Map<Holder<Attribute>, Double> SKELETON_ATTRIBUTES = Map.of(
            Attributes.FOLLOW_RANGE, 16.0, Attributes.MOVEMENT_SPEED, 0.25);

    public static final EntityType<Zombie> ZOMBIE =
            new EntityType<>(Zombie::new, "Zombie", 0.6f, 1.95f, ZOMBIE_ATTRIBUTES);
    public static final EntityType<Husk> HUSK =
            new EntityType<>(Husk::new, "Husk", 0.6f, 1.95f, ZOMBIE_ATTRIBUTES);
    public static final EntityType<Skeleton> SKELETON =
            new EntityType<>(Skeleton::new, "Skeleton", 0.6f, 1.99f, SKELETON_ATTRIBUTES);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = new EntityType<>(WitherSkeleton::new,
            "Wither Skeleton", 0.7f, 2.4f, Map.of(Attributes.FOLLOW_RANGE, 16.0,
            Attributes.MOVEMENT_SPEED, 0.25, Attributes.ATTACK_DAMAGE, 4.0));
    public static final EntityType<Vindicator> VINDICATOR = new EntityType<>(Vindicator::new, "Vindicator",
            0.6f, 1.95f, Map.of(Attributes.MOVEMENT_SPEED, 0.35, Attributes.FOLLOW_RANGE, 12.0,
            Attributes.MAX_HEALTH, 24.0, Attributes.ATTACK_DAMAGE, 5.0));
    public static final EntityType<Giant> GIANT = new EntityType<>(Giant::new, "Giant", 3.6f, 12.0f,
            Map.of(Attributes.FOLLOW_RANGE, 16.0, Attributes.MAX_HEALTH, 100.0,
                    Attributes.MOVEMENT_SPEED, 0.5, Attributes.ATTACK_DAMAGE, 50.0));
    public static final EntityType<ArmorStand> ARMOR_STAND =
            new EntityType<>(ArmorStand::new, "Armor Stand", 0.5f, 1.975f, Map.of());
    public static final EntityType<ItemEntity> ITEM =
            new EntityType<>(ItemEntity::new, "Item", 0.25f, 0.25f, Map.of());
    public static final EntityType<Arrow> ARROW =
            new EntityType<>(Arrow::new, "Arrow", 0.5f, 0.5f, Map.of());
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) -> null, "Player",
            0.6f, 1.8f, Map.of(Attributes.ATTACK_DAMAGE, 1.0, Attributes.MOVEMENT_SPEED, 0.1));

    private final EntityFactory<T> factory;
    private final String name;
    private final float width;
    private final float height;
    private final Map<Holder<Attribute>, Double> attributeDefaults;

    /**
     * Each type here carries its own map of base attributes, while vanilla builds types through
     * EntityType.Builder and keeps living entities' base attributes apart, in DefaultAttributes.
     */
    public EntityType(EntityFactory<T> factory, String name, float width, float height,
                      Map<Holder<Attribute>, Double> attributeDefaults) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
        this.attributeDefaults = attributeDefaults;
    }

    /** A new entity of this type in {@code level}, not yet added to it. */
    public T create(Level level) {
        return factory.create(this, level);
    }

    /**
     * Gives a literal component of the English name, where vanilla gives a translatable component
     * keyed by the type's description id.
     */
    public Component getDescription() { return Component.literal(name); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /** The base values that differ from the attributes' defaults. */
    public Map<Holder<Attribute>, Double> getAttributeDefaults() { return attributeDefaults; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
