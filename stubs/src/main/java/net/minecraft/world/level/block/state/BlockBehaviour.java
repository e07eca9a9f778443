// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written for this mod: only the members the mod calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final boolean isAir;
    protected final boolean isLiquid;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.isAir = properties.isAir;
        this.isLiquid = properties.isLiquid;
    }

    /**
     * Keeps only air and liquid; Minecraft's Properties also hold strength and sound.
     */
    public static class Properties {
        boolean isAir;
        boolean isLiquid;

        public static Properties of() {
            return new Properties();
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties liquid() {
            this.isLiquid = true;
            return this;
        }
    }
}
