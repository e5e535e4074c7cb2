package com.example.examplemod.item;

import com.example.examplemod.progression.SkillType;

import net.minecraft.world.item.Item;

public class SkillBookItem extends Item {
    private final SkillType skill;
    private final String descriptionKey;

    public SkillBookItem(SkillType skill, String descriptionKey) {
        super(new Item.Properties());
        this.skill = skill;
        this.descriptionKey = descriptionKey;
    }
}
