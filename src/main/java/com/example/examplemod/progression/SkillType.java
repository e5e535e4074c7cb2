/*
 * Nine skills as bare constants with no fields or methods; only their name and declaration order
 * set them apart.
 */
package com.example.examplemod.progression;

/**
 * The player skills. Each has a skill book ("skill_book_<skill>") and is counted in stars
 * (PlayerProgressionData.hasStar).
 */
public enum SkillType {
    STRENGTH,
    AGILITY,
    ACCURACY,
    VITALITY,
    LUCK,
    BLACKSMITHING,
    FARMING,
    ANIMAL_HUSBANDRY,
    MINING
}
