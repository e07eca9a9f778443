/*
 * Holds one player's accumulated run bonuses as additive totals, unlock flags and a few
 * tick-driven timers. Each add method sums onto a field, so taking the same bonus twice doubles
 * it, and getters either return the raw total or derive a capped or scaled value from it. The
 * shield, second wind and momentum timers advance only when the caller invokes their tick methods.
 * reset returns every field to its starting value.
 */
package com.example.roguelite.combat;

public class RunPlayerStats {
    private double bonusAttackDamage = 0;
    private double bonusArmor = 0;
    private double bonusMaxHealth = 0;
    private double luck = 0;
    private int regenHalfHeartsPerMinute = 0;
    private double critChance = 0;
    private double critDamageBonus = 0;
    private double attackSpeedBonus = 0;
    /**
     * Unlock flags only ever go from false to true through their unlock methods; only reset sets
     * them back.
     */
    private boolean fireSword = false;
    private double bonusFireDamage = 0;
    private boolean fireCrit = false;
    private boolean bleedSword = false;
    private double bonusBleedDamage = 0;
    private boolean bleedCrit = false;
    /**
     * Current shield charges; consumeTemporaryShield spends one and tickShieldRegen refills toward
     * maxTemporaryShield.
     */
    private int temporaryShield = 0;
    /**
     * Cap for regeneration; it only grows through addTemporaryShield and drops back only in reset.
     */
    private int maxTemporaryShield = 0;
    /**
     * Remaining tickShieldRegen calls before refilling may start; set to SHIELD_REGEN_DELAY
     * whenever a charge is spent.
     */
    private int shieldRegenCooldown = 0;
    /**
     * Number of tickShieldRegen calls that must pass after a spent charge before the interval
     * timer starts counting.
     */
    private static final int SHIELD_REGEN_DELAY = 100;
    /**
     * Calls needed per regenerated charge once the delay has passed.
     */
    private static final int SHIELD_REGEN_INTERVAL = 60;
    /**
     * Counts calls toward the next regenerated charge once the cooldown has run out; cleared when
     * a charge is spent, so a partial interval never carries over.
     */
    private int shieldRegenTimer = 0;
    private boolean explodeOnKill = false;
    private double lifestealPercent = 0;
    private double aoeSizeBonus = 0;
    private double healingEfficiency = 0;
    private boolean fireBow = false;
    private boolean bleedBow = false;
    private double eliteSpawnChance = 0;
    private double dodgeChance = 0;
    private double thornsPercent = 0;

    // Execute
    private double executeThresholdBonus = 0;
    // Heal on crit
    private double critHealAmount = 0;
    // Low HP bonus
    private double damageLowHpBonus = 0;

    private double multishotChance = 0;
    private double comboDamagePercent = 0;     // % bonus damage per consecutive hit
    private double armorPenPercent = 0;        // % armor ignored on hit
    private double cleavePercent = 0;          // AoE splash % damage
    private double poisonDps = 0;              // Poison DPS flat
    private double rageGrowthPercent = 0;      // % damage per hp lost
    private double doubleHitChance = 0;        // % chance to swing twice
    private boolean critArmorPen = false;      // armor pen on crit
    private double arrowBouncePercent = 0;     // % damage to nearby enemies
    private double chargedShotBonus = 0;       // % extra damage on charged shots
    private double deadlyMarkBonus = 0;        // % bonus damage on marked targets
    private double secondWindRegen = 0;        // HP/s while second wind is active (5s)
    private double healAuraHpPerMin = 0;       // HP per minute
    private double fortifyPerWave = 0;         // Armor per wave cleared
    private double damageAbsorptionPercent = 0; // % damage absorbed
    private double vampCritPercent = 0;        // % crit deals lifesteal
    private double eliteDamageBonus = 0;       // % bonus damage to elites
    private double momentumBonus = 0;          // bonus while momentum is active
    private double moveSpeedBonus = 0;         // % move speed

    // Cooldown / temporary state (ticks)
    private int secondWindCooldown = 0;
    /**
     * Counts down from 100 after activateSecondWind; while above zero, isSecondWindActive is true.
     */
    private int secondWindActiveTicks = 0;
    /**
     * Remaining ticks of momentum; activateMomentum sets it to 100 rather than adding, so
     * retriggering refreshes the window instead of stacking it.
     */
    private int momentumActiveTicks = 0;

    public double getBonusAttackDamage() { return bonusAttackDamage; }
    public void addAttackDamage(double amount) { this.bonusAttackDamage += amount; }
    public double getBonusArmor() { return bonusArmor; }
    public void addArmor(double amount) { this.bonusArmor += amount; }
    public double getBonusMaxHealth() { return bonusMaxHealth; }
    public void addMaxHealth(double amount) { this.bonusMaxHealth += amount; }
    public double getLuck() { return luck; }
    public void addLuck(double amount) { this.luck += amount; }
    public int getRegenHalfHeartsPerMinute() { return regenHalfHeartsPerMinute; }
    public void addRegenHalfHeartsPerMinute(int amount) { this.regenHalfHeartsPerMinute += amount; }
    /**
     * Capped at 100 for rolls, while getRawCritChance keeps the uncapped sum, so a total of 130
     * reads as 100 here and 130 there.
     */
    public double getCritChance() { return Math.min(critChance, 100.0); }
    public double getRawCritChance() { return critChance; }
    public void addCritChance(double amount) { this.critChance += amount; }
    /**
     * Base multiplier of 1.5 plus the bonus as a fraction: a bonus of 50 gives 1.5 + 0.5 = 2.0,
     * and with no bonus a crit deals 1.5 times.
     */
    public double getCritDamageMultiplier() { return 1.5 + (critDamageBonus / 100.0); }
    public double getCritDamageBonus() { return critDamageBonus; }
    public void addCritDamageBonus(double amount) { this.critDamageBonus += amount; }
    public double getAttackSpeedBonus() { return attackSpeedBonus; }
    public void addAttackSpeedBonus(double amount) { this.attackSpeedBonus += amount; }
    public boolean hasFireSword() { return fireSword; }
    public void unlockFireSword() { this.fireSword = true; }
    public double getBonusFireDamage() { return bonusFireDamage; }
    public void addFireDamage(double amount) { this.bonusFireDamage += amount; }
    public boolean hasFireCrit() { return fireCrit; }
    public void unlockFireCrit() { this.fireCrit = true; }
    public boolean hasBleedSword() { return bleedSword; }
    public void unlockBleedSword() { this.bleedSword = true; }
    public double getBonusBleedDamage() { return bonusBleedDamage; }
    public void addBleedDamage(double amount) { this.bonusBleedDamage += amount; }
    public boolean hasBleedCrit() { return bleedCrit; }
    public void unlockBleedCrit() { this.bleedCrit = true; }
    public int getTemporaryShield() { return temporaryShield; }
    public int getMaxTemporaryShield() { return maxTemporaryShield; }
    /**
     * Raises the cap and the current charges by the same amount, so a new shield bonus arrives
     * already full: adding 2 to an empty 0/0 shield gives 2/2.
     */
    public void addTemporaryShield(int amount) {
        this.maxTemporaryShield += amount;
        this.temporaryShield += amount;
    }
    /**
     * Returns false without touching the timers when no charge is left; a successful spend
     * restarts the full regeneration delay, so repeated hits keep refills from starting.
     */
    public boolean consumeTemporaryShield() {
        if (temporaryShield > 0) { temporaryShield--; shieldRegenCooldown = SHIELD_REGEN_DELAY; shieldRegenTimer = 0; return true; }
        return false;
    }
    /**
     * Stops early when there is no shield or it is full; otherwise the cooldown drains one per
     * call, then every SHIELD_REGEN_INTERVAL calls restores one charge. After a spend, 100 calls
     * clear the cooldown and the 160th call returns the first charge, with each later one 60 calls
     * apart.
     */
    public void tickShieldRegen() {
        if (maxTemporaryShield <= 0) return;
        if (temporaryShield >= maxTemporaryShield) return;
        if (shieldRegenCooldown > 0) { shieldRegenCooldown--; return; }
        shieldRegenTimer++;
        if (shieldRegenTimer >= SHIELD_REGEN_INTERVAL) { shieldRegenTimer = 0; temporaryShield++; }
    }
    public boolean hasExplodeOnKill() { return explodeOnKill; }
    public void unlockExplodeOnKill() { this.explodeOnKill = true; }
    public double getLifestealPercent() { return lifestealPercent; }
    public void addLifestealPercent(double amount) { this.lifestealPercent += amount; }
    public double getAoeSizeBonus() { return aoeSizeBonus; }
    public void addAoeSizeBonus(double amount) { this.aoeSizeBonus += amount; }
    /**
     * Turns the percentage bonus into a scale factor: a bonus of 25 gives 1.25, and 0 leaves areas
     * at their base size.
     */
    public double getAoeMultiplier() { return 1.0 + (aoeSizeBonus / 100.0); }
    public double getHealingEfficiency() { return healingEfficiency; }
    public void addHealingEfficiency(double amount) { this.healingEfficiency += amount; }
    public boolean hasFireBow() { return fireBow; }
    public void unlockFireBow() { this.fireBow = true; }
    public boolean hasBleedBow() { return bleedBow; }
    public void unlockBleedBow() { this.bleedBow = true; }
    public double getEliteSpawnChance() { return eliteSpawnChance; }
    public void addEliteSpawnChance(double amount) { this.eliteSpawnChance += amount; }
    /**
     * Capped at 30 even when the raw total is higher; getRawDodgeChance returns the uncapped sum,
     * so 45 reads as 30 here.
     */
    public double getDodgeChance() { return Math.min(dodgeChance, 30.0); }
    public double getRawDodgeChance() { return dodgeChance; }
    public void addDodgeChance(double amount) { this.dodgeChance += amount; }
    public double getThornsPercent() { return thornsPercent; }
    public void addThornsPercent(double amount) { this.thornsPercent += amount; }

    public double getExecuteThresholdBonus() { return executeThresholdBonus; }
    public void addExecuteThresholdBonus(double amount) { this.executeThresholdBonus += amount; }
    /**
     * Base threshold of 15 plus the bonus, so a bonus of 10 gives a total of 25.
     */
    public double getTotalExecuteThreshold() { return 15.0 + executeThresholdBonus; }
    public double getCritHealAmount() { return critHealAmount; }
    public void addCritHealAmount(double amount) { this.critHealAmount += amount; }
    public double getDamageLowHpBonus() { return damageLowHpBonus; }
    public void addDamageLowHpBonus(double amount) { this.damageLowHpBonus += amount; }


    public double getMultishotChance() { return multishotChance; }
    public void addMultishotChance(double amount) { this.multishotChance += amount; }
    public double getComboDamagePercent() { return comboDamagePercent; }
    public void addComboDamagePercent(double amount) { this.comboDamagePercent += amount; }
    public double getArmorPenPercent() { return armorPenPercent; }
    public void addArmorPenPercent(double amount) { this.armorPenPercent += amount; }
    public double getCleavePercent() { return cleavePercent; }
    public void addCleavePercent(double amount) { this.cleavePercent += amount; }
    public double getPoisonDps() { return poisonDps; }
    public void addPoisonDps(double amount) { this.poisonDps += amount; }
    public double getRageGrowthPercent() { return rageGrowthPercent; }
    public void addRageGrowthPercent(double amount) { this.rageGrowthPercent += amount; }
    public double getDoubleHitChance() { return doubleHitChance; }
    public void addDoubleHitChance(double amount) { this.doubleHitChance += amount; }
    public boolean hasCritArmorPen() { return critArmorPen; }
    public void unlockCritArmorPen() { this.critArmorPen = true; }
    public double getArrowBouncePercent() { return arrowBouncePercent; }
    public void addArrowBouncePercent(double amount) { this.arrowBouncePercent += amount; }
    public double getChargedShotBonus() { return chargedShotBonus; }
    public void addChargedShotBonus(double amount) { this.chargedShotBonus += amount; }
    public double getDeadlyMarkBonus() { return deadlyMarkBonus; }
    public void addDeadlyMarkBonus(double amount) { this.deadlyMarkBonus += amount; }
    public double getSecondWindRegen() { return secondWindRegen; }
    public void addSecondWindRegen(double amount) { this.secondWindRegen += amount; }
    public int getSecondWindCooldown() { return secondWindCooldown; }
    public int getSecondWindActiveTicks() { return secondWindActiveTicks; }
    /**
     * Both counters drain by one per call and stop at zero, so this must be called regularly for
     * second wind to become ready again.
     */
    public void tickSecondWind() {
        if (secondWindCooldown > 0) secondWindCooldown--;
        if (secondWindActiveTicks > 0) secondWindActiveTicks--;
    }
    /**
     * Starts 100 ticks of activity and a 1200-tick cooldown together; since the cooldown outlasts
     * the activity, readiness returns only after 1200 calls to tickSecondWind.
     */
    public void activateSecondWind() { secondWindActiveTicks = 100; secondWindCooldown = 1200; }
    /**
     * Requires both counters at zero, so it stays false during the active window and the rest of
     * the cooldown.
     */
    public boolean isSecondWindReady() { return secondWindCooldown <= 0 && secondWindActiveTicks <= 0; }
    public boolean isSecondWindActive() { return secondWindActiveTicks > 0; }
    public double getHealAuraHpPerMin() { return healAuraHpPerMin; }
    public void addHealAuraHpPerMin(double amount) { this.healAuraHpPerMin += amount; }
    public double getFortifyPerWave() { return fortifyPerWave; }
    public void addFortifyPerWave(double amount) { this.fortifyPerWave += amount; }
    public double getDamageAbsorptionPercent() { return damageAbsorptionPercent; }
    public void addDamageAbsorptionPercent(double amount) { this.damageAbsorptionPercent += amount; }
    public double getVampCritPercent() { return vampCritPercent; }
    public void addVampCritPercent(double amount) { this.vampCritPercent += amount; }
    public double getEliteDamageBonus() { return eliteDamageBonus; }
    public void addEliteDamageBonus(double amount) { this.eliteDamageBonus += amount; }
    public double getMomentumBonus() { return momentumBonus; }
    public void addMomentumBonus(double amount) { this.momentumBonus += amount; }
    public int getMomentumActiveTicks() { return momentumActiveTicks; }
    public void activateMomentum() { momentumActiveTicks = 100; }
    public boolean isMomentumActive() { return momentumActiveTicks > 0; }
    /**
     * Drains the momentum window by one per call and never below zero.
     */
    public void tickMomentum() { if (momentumActiveTicks > 0) momentumActiveTicks--; }
    public double getMoveSpeedBonus() { return moveSpeedBonus; }
    public void addMoveSpeedBonus(double amount) { this.moveSpeedBonus += amount; }

    /**
     * Zeroes every accumulated bonus, unlock flag and timer, including the shield's regeneration
     * state; the two static shield constants are untouched.
     */
    public void reset() {
        bonusAttackDamage = 0;
        bonusArmor = 0;
        bonusMaxHealth = 0;
        luck = 0;
        regenHalfHeartsPerMinute = 0;
        critChance = 0;
        critDamageBonus = 0;
        attackSpeedBonus = 0;
        fireSword = false;
        bonusFireDamage = 0;
        fireCrit = false;
        bleedSword = false;
        bonusBleedDamage = 0;
        bleedCrit = false;
        temporaryShield = 0;
        maxTemporaryShield = 0;
        shieldRegenCooldown = 0;
        shieldRegenTimer = 0;
        explodeOnKill = false;
        lifestealPercent = 0;
        aoeSizeBonus = 0;
        healingEfficiency = 0;
        fireBow = false;
        bleedBow = false;
        eliteSpawnChance = 0;
        dodgeChance = 0;
        thornsPercent = 0;
        executeThresholdBonus = 0;
        critHealAmount = 0;
        damageLowHpBonus = 0;
        multishotChance = 0;
        comboDamagePercent = 0;
        armorPenPercent = 0;
        cleavePercent = 0;
        poisonDps = 0;
        rageGrowthPercent = 0;
        doubleHitChance = 0;
        critArmorPen = false;
        arrowBouncePercent = 0;
        chargedShotBonus = 0;
        deadlyMarkBonus = 0;
        secondWindRegen = 0;
        healAuraHpPerMin = 0;
        fortifyPerWave = 0;
        damageAbsorptionPercent = 0;
        vampCritPercent = 0;
        eliteDamageBonus = 0;
        momentumBonus = 0;
        moveSpeedBonus = 0;
        secondWindCooldown = 0;
        secondWindActiveTicks = 0;
        momentumActiveTicks = 0;
    }
}
