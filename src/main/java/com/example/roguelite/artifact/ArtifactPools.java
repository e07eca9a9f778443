/*
 * Holds the fixed catalogue of offerable artifacts and draws a choice of up to three for a player.
 * Both roll3 and hasArtifactsAvailable walk the same static list and apply the same two filters.
 * The first drops any type that ArtifactManager.hasArtifact reports the player already holds. The
 * second drops types whose requiresCoop() is true when CoopManager.isInCoop says the player is
 * solo. No state is kept between calls, so every result depends only on the player's holdings and
 * coop status at the moment of the call, and hasArtifactsAvailable tells callers whether a roll
 * would currently return anything.
 */
package com.example.roguelite.artifact;

import com.example.roguelite.coop.CoopManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Pool d'artefacts disponibles et logique de tirage.
 *
 * Règles :
 * - On tire 3 artefacts distincts parmi ceux que le joueur n'a pas encore.
 * - On exclut LIEN_VITAL en solo.
 * - Si moins de 3 artefacts disponibles, on propose ce qu'il reste.
 */
public final class ArtifactPools {

    /**
     * Private constructor so the class is never instantiated and is used only through its static
     * catalogue and methods.
     */
    private ArtifactPools() {}

    /** Toutes les définitions d'artefacts, construites une seule fois */
    private static final List<ArtifactData> ALL_ARTIFACTS = List.of(
        new ArtifactData("gelure",          "Gelure",           "Gele auto les ennemis dans 5 blocs pendant 3s (35s CD)",                          ArtifactType.GELURE),
        new ArtifactData("tir_glacon",      "Tir de Glacon",    "Lance des glacons : 4 degats + gel 2s dans une zone (30s CD)",                    ArtifactType.TIR_GLACON),
        new ArtifactData("ztristana",       "Ztristana",        "Saut de 10 blocs de haut + Slow Falling (45s CD)",                                ArtifactType.ZTRISTANA),
        new ArtifactData("armure_epines",   "Armure d'Epines",  "Renvoie des degats aux attaquants base sur ton armure",                            ArtifactType.ARMURE_EPINES),
        new ArtifactData("trousse_secours", "Trousse de Secours","Soigne toi et tes allies de 4 coeurs instantanement (60s CD)",                     ArtifactType.TROUSSE_SECOURS),
        new ArtifactData("aura_feu",        "Aura de Feu",      "Inflige des degats de feu passifs aux ennemis proches (synergie epee de feu)",    ArtifactType.AURA_FEU),

        // ── Soutien / Défense ─────────────────────────────────────────────────
        new ArtifactData("totem_warding",   "Totem de Warding", "Pose un totem a tes pieds qui repousse les ennemis pendant 8s (60s CD)",         ArtifactType.TOTEM_WARDING),
        new ArtifactData("clone_ombre",     "Clone d'Ombre",    "Cree un leurre temporaire qui attire les mobs pendant 5s (45s CD)",               ArtifactType.CLONE_OMBRE),

        // ── Magie / AoE ───────────────────────────────────────────────────────
        new ArtifactData("chaine_eclairs",  "Chaine d'Eclairs", "Les attaques ont 30% chance de chain-lightning sur 3 mobs proches",               ArtifactType.CHAINE_ECLAIRS),
        new ArtifactData("siphon_ames",     "Siphon d'Ames",    "Chaque kill donne un stack, a 10 stacks : explosion massive AoE",                  ArtifactType.SIPHON_AMES),
        new ArtifactData("bouclier_magnetique","Bouclier Magnetique","Attire les mobs dans 4 blocs et leur inflige des degats continus",               ArtifactType.BOUCLIER_MAGNETIQUE),
        new ArtifactData("onde_choc",       "Onde de Choc",     "Frappe le sol : knockback + degats a tous les mobs proches (30s CD)",             ArtifactType.ONDE_CHOC),

        // ── Offensif ──────────────────────────────────────────────────────────
        new ArtifactData("marque_chasseur", "Marque du Chasseur","Le mob que tu frappes prend +25% degats de toutes sources 3s",                      ArtifactType.MARQUE_CHASSEUR),
        new ArtifactData("lien_vital",      "Lien Vital",       "15% des degats subis repartis entre tes allies (coop uniquement)",                 ArtifactType.LIEN_VITAL),
        new ArtifactData("rage_berserker",  "Rage Berserker",   "En dessous de 30% PV : +30% ATK Speed, +20% AD bonus",                          ArtifactType.RAGE_BERSERKER),
        new ArtifactData("resonance_arcane","Resonance Arcane", "Chaque 5eme attaque declenche une nova d'energie AoE",                             ArtifactType.RESONANCE_ARCANE),
        new ArtifactData("piege_ours",      "Piege a Ours",     "Pose un piege au sol : gros degats + root 3s au premier mob (40s CD)",            ArtifactType.PIEGE_OURS),
        new ArtifactData("dash_fantome",    "Dash Fantome",     "Dash 8 blocs dans ta direction + degats aux mobs traverses (20s CD)",             ArtifactType.DASH_FANTOME),

        // ── Utilitaire ────────────────────────────────────────────────────────
        new ArtifactData("aura_givre",      "Aura de Givre",    "Les mobs dans 3 blocs sont ralentis en permanence",                              ArtifactType.AURA_GIVRE),
        new ArtifactData("execution",       "Execution",        "Les mobs en dessous de 15% PV meurent instantanement",                            ArtifactType.EXECUTION),
        new ArtifactData("lame_spectrale",  "Lame Spectrale",   "3 lames tournent autour de toi pendant 8s, infligeant des degats (40s CD)",       ArtifactType.LAME_SPECTRALE),

        // ── Défensif ──────────────────────────────────────────────────────────
        new ArtifactData("bouclier_miroir", "Bouclier Miroir",  "Renvoie 100% des degats + immunite pendant 5s (90s CD)",                         ArtifactType.BOUCLIER_MIROIR),

        // ── Soutien équipe ────────────────────────────────────────────────────
        new ArtifactData("cri_guerre",      "Cri de Guerre",    "+30% AD et +20% ATK Speed pour 8s (toute l'equipe) (50s CD)",                    ArtifactType.CRI_GUERRE),
        // ── Zone ──────────────────────────────────────────────────────────────
        new ArtifactData("pluie_fleches",   "Pluie de Fleches", "Fait pleuvoir 20 fleches dans une zone devant toi (35s CD)",                      ArtifactType.PLUIE_FLECHES),

        // ── Soutien ───────────────────────────────────────────────────────────
        new ArtifactData("totem_regen",     "Totem de Regen",   "Pose un totem qui soigne 2 HP/s pendant 15s, rayon 6 blocs (50s CD)",           ArtifactType.TOTEM_REGEN),

        // ── Offensif feu ──────────────────────────────────────────────────────
        new ArtifactData("chaine_infernale","Chaine Infernale", "Le prochain hit met les mobs dans 5 blocs en feu 8s (30s CD)",               ArtifactType.CHAINE_INFERNALE),

        // ── Furtif ────────────────────────────────────────────────────────────
        new ArtifactData("voile_ombre",     "Voile d'Ombre",    "Invisible 5s, premier hit en sortie x3 degats (40s CD)",               ArtifactType.VOILE_OMBRE),

        // ── Soutien coop ──────────────────────────────────────────────────────
        new ArtifactData("coeur_phoenix",   "Coeur de Phoenix", "Ressuscite sur place a 30% HP au lieu de tomber (1 fois par run)",         ArtifactType.COEUR_PHOENIX),
        new ArtifactData("aura_vampirique", "Aura Vampirique",  "Tes allies proches (8 blocs) gagnent 50% de ton lifesteal",             ArtifactType.AURA_VAMPIRIQUE),

        // ── Mobs / Exploration ────────────────────────────────────────────────
        new ArtifactData("instinct_chasseur","Instinct du Chasseur","Les mobs <25% HP surbrillance rouge + +15% degats contre eux",      ArtifactType.INSTINCT_CHASSEUR),
        new ArtifactData("amulette_chance", "Amulette de Chance",   "+15 Luck permanent + Mythiques 2x plus frequentes",                      ArtifactType.AMULETTE_CHANCE),

        // ── Synergie coop ─────────────────────────────────────────────────────
        new ArtifactData("lien_symbiotique","Lien Symbiotique", "Degats sur allies = stacks, 10 stacks = soin equipe +5 HP",            ArtifactType.LIEN_SYMBIOTIQUE),

        // ── Equilibré ─────────────────────────────────────────────────────────
        new ArtifactData("pacte_sanglant",  "Pacte Sanglant",   "-20% PV max mais +35% AD",                                              ArtifactType.PACTE_SANGLANT),
        new ArtifactData("oeil_tempete",    "Oeil de la Tempete","Les mobs frappes par artefacts prennent +20% degats 5s",                ArtifactType.OEIL_TEMPETE),
        new ArtifactData("gardien_ancestral","Gardien Ancestral","Quand ton bouclier est brise, onde de choc (5 degats, 4 blocs)",          ArtifactType.GARDIEN_ANCESTRAL),
        new ArtifactData("dernier_rempart", "Dernier Rempart",  "En dessous de 15% HP, immunite 2s (CD interne 90s)",                   ArtifactType.DERNIER_REMPART)
    );

    /**
     * Tire 3 artefacts distincts que le joueur n'a pas encore.
     * S'il n'y a que 3 ou moins disponibles, les retourne tous.
     *
     * @param random source aléatoire (le mélange utilise celle de Collections)
     * @param player le joueur
     * @return liste de 0 à 3 ArtifactData
     */
    public static List<ArtifactData> roll3(RandomSource random, ServerPlayer player) {
        // Collects every catalogue entry that survives both filters; its size decides below
        // whether all candidates are returned or three are drawn.
        List<ArtifactData> available = new ArrayList<>();
        // Read once before the loop so every entry is judged against the same coop status, even if
        // that status could change during the scan.
        boolean isInCoop = CoopManager.isInCoop(player);

        // Walks the catalogue in declaration order, and only ArtifactType constants present in
        // ALL_ARTIFACTS can ever be offered. A new enum constant therefore also needs an entry
        // there. A type listed twice could appear twice in a single roll, which would break the
        // three-distinct rule. Each enum constant currently appears in the list exactly once.
        for (ArtifactData data : ALL_ARTIFACTS) {
            // Exclure si le joueur l'a déjà
            if (ArtifactManager.hasArtifact(player, data.type())) continue;
            // Exclure LIEN_VITAL en solo
            if (data.type().requiresCoop() && !isInCoop) continue;
            // Surviving entries keep catalogue order until one of the shuffles below reorders
            // them.
            available.add(data);
        }

        // With three or fewer candidates, all of them are returned. For example, a solo player
        // holding 33 of the 35 non-coop types gets the remaining 2, and LIEN_VITAL is never among
        // them. An empty pool yields an empty list, never null, so callers must handle a size of
        // zero.
        if (available.size() <= 3) {
            // Copies into a fresh mutable list so the caller owns the result independently of the
            // local working list.
            List<ArtifactData> result = new ArrayList<>(available);
            // Shuffling even the small case means the returned order varies between calls when the
            // same few items are left.
            Collections.shuffle(result);
            return result;
        }

        // Tirage sans remise
        List<ArtifactData> pool = new ArrayList<>(available);
        // Shuffling the whole pool and then taking the first three gives three distinct entries.
        // Every candidate has the same chance, and no retry loop for repeated picks is needed.
        Collections.shuffle(pool);
        // subList is only a view backed by pool, and copying it detaches the result. The caller
        // gets an independent mutable list of exactly three entries.
        return new ArrayList<>(pool.subList(0, 3));
    }

    /**
     * Vérifie si le joueur peut encore obtenir des artefacts.
     *
     * @param player le joueur
     * @return true si au moins 1 artefact disponible existe
     */
    public static boolean hasArtifactsAvailable(ServerPlayer player) {
        // Applies the same two filters as roll3. If either filter changes in one method, it must
        // change in the other, or this check could report artifacts that roll3 would never offer,
        // or the reverse.
        boolean isInCoop = CoopManager.isInCoop(player);
        for (ArtifactData data : ALL_ARTIFACTS) {
            if (ArtifactManager.hasArtifact(player, data.type())) continue;
            if (data.type().requiresCoop() && !isInCoop) continue;
            // Returns at the first entry that passes both filters, without scanning the rest of
            // the catalogue.
            return true;
        }
        // Reached only when every catalogue entry was filtered out, which is exactly the case in
        // which roll3 would return an empty list.
        return false;
    }
}
