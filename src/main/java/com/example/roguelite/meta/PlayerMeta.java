/*
 * Holds one player's persistent progress: a coin balance, upgrade levels, a start-artifact flag
 * and unlock flags. Coins change only through addCoins and spendCoins, and spendCoins never takes
 * more than the current balance, while the level setters accept any value unchecked. copy
 * duplicates all twelve fields, and MetaSavedData relies on it to hand out and store detached
 * records, so a new field must be added to copy as well as to MetaSavedData's load and save.
 */
package com.example.roguelite.meta;

public class PlayerMeta {

    private int coins;

    private int coinBonusLevel;
    private int reviveLevel;
    private int startShieldLevel;
    private int startArmorLevel;
    private int startHealthLevel;
    private int startCritLevel;

    private boolean startArtifact;

    private boolean archerUnlocked;
    private boolean chadUnlocked;

    private boolean pickaxeUnlocked;
    private boolean axeUnlocked;

    // === COINS ===
    public int getCoins() { return coins; }
    /**
     * Zero or negative amounts are ignored rather than subtracted.
     */
    public void addCoins(int amount) { if (amount > 0) coins += amount; }

    public boolean spendCoins(int amount) {
        // Rejects negative amounts and overdrafts without changing the balance: with 10 coins,
        // spending 15 returns false and spending 4 leaves 6; spending 0 succeeds.
        if (amount < 0 || coins < amount) return false;
        coins -= amount;
        return true;
    }

    // === UPGRADES ===
    public int getCoinBonusLevel() { return coinBonusLevel; }
    public void setCoinBonusLevel(int v) { this.coinBonusLevel = v; }

    public int getReviveLevel() { return reviveLevel; }
    public void setReviveLevel(int v) { this.reviveLevel = v; }

    public int getStartShieldLevel() { return startShieldLevel; }
    public void setStartShieldLevel(int v) { this.startShieldLevel = v; }

    public int getStartArmorLevel() { return startArmorLevel; }
    public void setStartArmorLevel(int v) { this.startArmorLevel = v; }

    public int getStartHealthLevel() { return startHealthLevel; }
    public void setStartHealthLevel(int v) { this.startHealthLevel = v; }

    public int getStartCritLevel() { return startCritLevel; }
    public void setStartCritLevel(int v) { this.startCritLevel = v; }

    public boolean hasStartArtifact() { return startArtifact; }
    public void setStartArtifact(boolean v) { this.startArtifact = v; }

    // === ARCHETYPES ===
    public boolean hasArcherUnlocked() { return archerUnlocked; }
    public void setArcherUnlocked(boolean v) { this.archerUnlocked = v; }

    public boolean hasChadUnlocked() { return chadUnlocked; }
    public void setChadUnlocked(boolean v) { this.chadUnlocked = v; }

    // === STARTERS ===
    public boolean hasPickaxeUnlocked() { return pickaxeUnlocked; }
    public void setPickaxeUnlocked(boolean v) { this.pickaxeUnlocked = v; }

    public boolean hasAxeUnlocked() { return axeUnlocked; }
    public void setAxeUnlocked(boolean v) { this.axeUnlocked = v; }

    /**
     * Copies only primitive fields, so the result shares no state with this record.
     */
    public PlayerMeta copy() {
        PlayerMeta m = new PlayerMeta();
        m.coins = this.coins;

        m.coinBonusLevel = this.coinBonusLevel;
        m.reviveLevel = this.reviveLevel;
        m.startShieldLevel = this.startShieldLevel;
        m.startArmorLevel = this.startArmorLevel;
        m.startHealthLevel = this.startHealthLevel;
        m.startCritLevel = this.startCritLevel;

        m.startArtifact = this.startArtifact;

        m.archerUnlocked = this.archerUnlocked;
        m.chadUnlocked = this.chadUnlocked;

        m.pickaxeUnlocked = this.pickaxeUnlocked;
        m.axeUnlocked = this.axeUnlocked;

        return m;
    }
}
