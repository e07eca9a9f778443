/*
 * Defines every artifact kind with its display name, short effect text, a passive flag and a
 * cooldown in ticks. Fixed classification predicates for healing, coop-only and AoE scaling are
 * decided by identity checks against specific constants. ArtifactPools pairs each constant with a
 * longer offer description and reads requiresCoop() while building a roll. The cooldown column
 * matches the seconds quoted in those descriptions at 20 ticks per second; for example,
 * TIR_GLACON's 600 ticks is the 30 s shown there.
 */
package com.example.roguelite.artifact;

/**
 * Enum des artefacts roguelite.
 *
 * Champs par artefact :
 * - displayName  : nom affiché en jeu
 * - description  : texte court de l'effet
 * - passive      : true = effet permanent (pas de bouton actif)
 * - cooldownTicks: cooldown en ticks (20 ticks = 1 seconde). 0 si aucun cooldown.
 */
public enum ArtifactType {

    /**
     * 700 ticks / 20 = 35 s, the cooldown quoted for this artifact in ArtifactPools. This constant
     * is flagged passive and still carries a nonzero cooldown.
     */
    GELURE            ("Gelure",              "Gele auto les ennemis dans 5 blocs pendant 3s",         true,  700),
    TIR_GLACON        ("Tir de Glacon",       "Lance des glacons : 4 degats + gel 2s",                false,  600),
    /**
     * 900 ticks / 20 = 45 s, matching the quoted jump cooldown.
     */
    ZTRISTANA         ("Ztristana",           "Saut de 10 blocs + Slow Falling",                       false,  900),
    /**
     * A cooldown of 0 marks an effect that has no cooldown at all.
     */
    ARMURE_EPINES     ("Armure d'Epines",     "Renvoie des degats bases sur l'armure max",             true,   0),
    /**
     * 1200 ticks / 20 = 60 s, matching the heal's quoted cooldown.
     */
    TROUSSE_SECOURS   ("Trousse de Secours",  "Soigne toi et tes allies de 4 coeurs",                 false, 1200),
    /**
     * 40 ticks = 2 s on a passive effect, far shorter than any cooldown of the active artifacts.
     */
    AURA_FEU          ("Aura de Feu",         "Inflige des degats de feu aux ennemis proches",         true,  40),

    // ── Soutien / Défense ─────────────────────────────────────────────────────
    TOTEM_WARDING     ("Totem de Warding",    "Pose un totem qui repousse les ennemis 8s",            false, 1200),
    /**
     * 900 ticks / 20 = 45 s, matching the decoy's quoted cooldown.
     */
    CLONE_OMBRE       ("Clone d'Ombre",       "Cree un leurre qui attire les mobs 5s",                false,  900),

    // ── Magie / AoE ───────────────────────────────────────────────────────────
    CHAINE_ECLAIRS    ("Chaine d'Eclairs",    "Les attaques chain-lightning sur 3 mobs",              true,   40),
    SIPHON_AMES       ("Siphon d'Ames",       "10 kills = explosion massive",                         true,   0),
    BOUCLIER_MAGNETIQUE("Bouclier Magnetique","Attire et blesse les mobs lents proches",              true,   0),
    ONDE_CHOC         ("Onde de Choc",        "Knockback + degats autour de toi",                    false,  600),

    // ── Offensif ──────────────────────────────────────────────────────────────
    MARQUE_CHASSEUR   ("Marque du Chasseur",  "Le mob frappe prend +25% degats 3s",                  true,   0),
    /**
     * This is the only constant for which requiresCoop() returns true, so it is the only one
     * filtered out of solo rolls.
     */
    LIEN_VITAL        ("Lien Vital",          "15% des degats subis repartis entre allies",           true,   0),
    RAGE_BERSERKER    ("Rage Berserker",      "Sous 30% PV : +30% ATK SPD, +20% AD",                true,   0),
    RESONANCE_ARCANE  ("Resonance Arcane",    "Chaque 5eme attaque = nova AOE",                       true,   0),
    /**
     * 800 ticks / 20 = 40 s, matching the trap's quoted cooldown.
     */
    PIEGE_OURS        ("Piege a Ours",        "Pose un piege : gros degats + root 3s",               false,  800),
    /**
     * 400 ticks / 20 = 20 s, the shortest cooldown of any non-passive constant.
     */
    DASH_FANTOME      ("Dash Fantome",        "Dash 8 blocs + degats aux mobs traverses",            false,  400),

    // ── Utilitaire ────────────────────────────────────────────────────────────
    AURA_GIVRE        ("Aura de Givre",       "Les mobs dans 3 blocs sont ralentis en permanence",   true,   0),
    EXECUTION         ("Execution",           "Les mobs sous 15% PV meurent instantanement",          true,   0),
    LAME_SPECTRALE    ("Lame Spectrale",      "3 lames tournent autour de toi 8s",                   false,  800),

    // ── Défensif ──────────────────────────────────────────────────────────────
    BOUCLIER_MIROIR   ("Bouclier Miroir",     "Renvoie 100% des degats + immunite 5s",               false, 1800),

    // ── Soutien équipe ────────────────────────────────────────────────────────
    CRI_GUERRE        ("Cri de Guerre",       "+30% AD +20% ATK SPD 8s (equipe)",                   false, 1000),

    // ── Zone ──────────────────────────────────────────────────────────────────
    PLUIE_FLECHES     ("Pluie de Fleches",    "20 fleches dans une zone devant toi",                 false,  700),

    // ── Soutien ───────────────────────────────────────────────────────────────
    TOTEM_REGEN       ("Totem de Regen",      "Pose un totem qui soigne 2 HP/s 15s",                false, 1000),

    // ── Offensif feu ──────────────────────────────────────────────────────────
    CHAINE_INFERNALE  ("Chaine Infernale",    "Prochain hit = feu AOE 5 blocs 8s",                   false,  600),

    // ── Furtif ────────────────────────────────────────────────────────────────
    VOILE_OMBRE       ("Voile d'Ombre",       "Invisible 5s, premier hit x3 degats",                false,  800),

    // ── Soutien coop ──────────────────────────────────────────────────────────
    COEUR_PHOENIX     ("Coeur de Phoenix",    "Ressuscite sur place a 30% HP (1 fois)",              true,    0),
    /**
     * Although it sits under the coop heading, requiresCoop() is false for this constant, so it is
     * also offered to solo players.
     */
    AURA_VAMPIRIQUE   ("Aura Vampirique",     "Allies proches gagnent 50% de ton lifesteal",         true,    0),

    // ── Mobs / Exploration ────────────────────────────────────────────────────
    INSTINCT_CHASSEUR ("Instinct du Chasseur","Mobs <25% HP surbrillance + +15% degats",             true,    0),
    AMULETTE_CHANCE   ("Amulette de Chance",  "+15 Luck + 2x chance Mythique",                      true,    0),

    // ── Synergie coop ─────────────────────────────────────────────────────────
    LIEN_SYMBIOTIQUE  ("Lien Symbiotique",    "Degats allies = stacks, 10 = soin equipe",           true,    0),

    // ── Equilibré ─────────────────────────────────────────────────────────────
    PACTE_SANGLANT    ("Pacte Sanglant",      "-20% PV max mais +35% AD",                           true,    0),
    OEIL_TEMPETE      ("Oeil de la Tempete",  "Mobs frappes par artefacts +20% degats 5s",          true,    0),
    GARDIEN_ANCESTRAL ("Gardien Ancestral",   "Bouclier brise = onde de choc",                      true,    0),
    /**
     * The semicolon closes the constant list. New constants go before it and need a matching
     * ArtifactPools entry before they can be offered.
     */
    DERNIER_REMPART   ("Dernier Rempart",     "<15% HP = immunite 2s (CD 90s)",                     true,    0);

    /**
     * Set once by the constructor from each constant's declaration and final, so they are never
     * changed afterwards.
     */
    private final String displayName;
    private final String description;
    private final boolean passive;
    private final int cooldownTicks;

    /**
     * Enum constructors are implicitly private, so these four values can only come from the
     * constant declarations above.
     */
    ArtifactType(String displayName, String description, boolean passive, int cooldownTicks) {
        this.displayName   = displayName;
        this.description   = description;
        this.passive       = passive;
        this.cooldownTicks = cooldownTicks;
    }

    /** Nom affiché en jeu */
    public String getDisplayName() { return displayName; }

    /** Description courte de l'effet */
    public String getDescription() { return description; }

    /** true = artefact passif permanent, pas de bouton actif */
    public boolean isPassive() { return passive; }

    /** Cooldown en ticks (20 ticks = 1 seconde). 0 = pas de cooldown. */
    public int getCooldownTicks() { return cooldownTicks; }

    /** true si l'artefact restaure des PV */
    public boolean canHeal() {
        // Compares by identity on enum constants, so only these two constants report healing,
        // whatever their description text says.
        return this == TROUSSE_SECOURS || this == TOTEM_REGEN;
    }

    /** true si l'artefact nécessite d'être en coop pour être proposé */
    public boolean requiresCoop() {
        // ArtifactPools reads this and drops matching entries when CoopManager reports that the
        // player is not in coop.
        return this == LIEN_VITAL;
    }

    /** true si l'artefact nécessite un achat permanent pour être disponible */
    public boolean requiresPermaPurchase() {
        return false;
    }

    /** true si l'artefact profite des bonus de zone (AoE) */
    public boolean scalesWithAoe() {
        // Lists twelve constants by identity. A new area-effect artifact must be added here
        // explicitly, or it will report no AoE scaling.
        return this == GELURE || this == TIR_GLACON
                || this == AURA_FEU || this == SIPHON_AMES
                || this == BOUCLIER_MAGNETIQUE || this == ONDE_CHOC
                || this == RESONANCE_ARCANE || this == AURA_GIVRE
                || this == CHAINE_ECLAIRS || this == LAME_SPECTRALE
                || this == PLUIE_FLECHES || this == CHAINE_INFERNALE;
    }
}
