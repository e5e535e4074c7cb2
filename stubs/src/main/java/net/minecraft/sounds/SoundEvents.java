// Stand-in for Minecraft's SoundEvents, written for this project: the vanilla sounds the mod plays,
// registered in the sound registry. The ids are the stand-in's reading of each field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * The two holder fields here are new Holder.Reference records wrapped around the registered sound,
 * not references the registry keeps as in the game, so their key is looked up again in the sound
 * registry on each request.
 */
public class SoundEvents {
    private SoundEvents() {}

    /** ANVIL_USE */
    public static final SoundEvent f_11671_ = register("block.anvil.use");
    /** ARMOR_EQUIP_LEATHER */
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    /** BONE_MEAL_USE */
    public static final SoundEvent f_11765_ = register("item.bone_meal.use");
    /** BREWING_STAND_BREW */
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew");
    /** FISHING_BOBBER_SPLASH */
    public static final SoundEvent f_11940_ = register("entity.fishing_bobber.splash");
    /** NOTE_BLOCK_BELL */
    public static final Holder.Reference<SoundEvent> f_12210_ = registerForHolder("block.note_block.bell");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    /** SHEEP_SHEAR */
    public static final SoundEvent f_12341_ = register("entity.sheep.shear");
    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = register("item.shield.block");
    /** SKELETON_SHOOT */
    public static final SoundEvent f_12382_ = register("entity.skeleton.shoot");
    /** STONE_BREAK */
    public static final SoundEvent f_12442_ = register("block.stone.break");
    /** SWEET_BERRY_BUSH_PICK_BERRIES */
    public static final SoundEvent f_12457_ = register("block.sweet_berry_bush.pick_berries");
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");
    /** VILLAGER_CELEBRATE */
    public static final SoundEvent f_12509_ = register("entity.villager.celebrate");
    /** WITCH_THROW */
    public static final SoundEvent f_12553_ = register("entity.witch.throw");
    /** WOOD_BREAK */
    public static final SoundEvent f_12630_ = register("block.wood.break");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        return new Holder.Reference<>(BuiltInRegistries.SOUND_EVENT, register(name));
    }
}
