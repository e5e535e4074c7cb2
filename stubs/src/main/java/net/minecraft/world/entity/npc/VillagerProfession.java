// Stand-in for Minecraft's VillagerProfession, written for this project: a profession with the
// point-of-interest types of the job site it holds and of those it may take; the vanilla professions
// are registered here.
package net.minecraft.world.entity.npc;

import java.util.function.Predicate;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String f_35600_, Predicate<Holder<PoiType>> f_219628_, Predicate<Holder<PoiType>> f_219629_,
                                 ImmutableSet<Item> f_35601_, ImmutableSet<Block> f_35602_, SoundEvent f_35603_) {
    /** The job sites any profession may take (ALL_ACQUIRABLE_JOBS). */
    private static final Predicate<Holder<PoiType>> ANY_JOB_SITE = h -> BuiltInRegistries.f_256735_.m_123024_()
            .anyMatch(p -> p != VillagerProfession.f_35585_ && p.f_219629_.test(h));

    /** NONE */
    public static final VillagerProfession f_35585_ = register("none", h -> false, ANY_JOB_SITE);
    /** ARMORER */
    public static final VillagerProfession f_35586_ = register("armorer", PoiTypes.ARMORER);
    /** BUTCHER */
    public static final VillagerProfession f_35587_ = register("butcher", PoiTypes.BUTCHER);
    /** CARTOGRAPHER */
    public static final VillagerProfession f_35588_ = register("cartographer", PoiTypes.CARTOGRAPHER);
    /** CLERIC */
    public static final VillagerProfession f_35589_ = register("cleric", PoiTypes.CLERIC);
    /** FARMER */
    public static final VillagerProfession f_35590_ = register("farmer", PoiTypes.FARMER);
    /** FISHERMAN */
    public static final VillagerProfession f_35591_ = register("fisherman", PoiTypes.FISHERMAN);
    /** FLETCHER */
    public static final VillagerProfession f_35592_ = register("fletcher", PoiTypes.FLETCHER);
    /** LEATHERWORKER */
    public static final VillagerProfession f_35593_ = register("leatherworker", PoiTypes.LEATHERWORKER);
    /** LIBRARIAN */
    public static final VillagerProfession f_35594_ = register("librarian", PoiTypes.LIBRARIAN);
    /** MASON */
    public static final VillagerProfession f_35595_ = register("mason", PoiTypes.MASON);
    /** NITWIT */
    public static final VillagerProfession f_35596_ = register("nitwit", h -> false, h -> false);
    /** SHEPHERD */
    public static final VillagerProfession f_35597_ = register("shepherd", PoiTypes.SHEPHERD);
    /** TOOLSMITH */
    public static final VillagerProfession f_35598_ = register("toolsmith", PoiTypes.TOOLSMITH);
    /** WEAPONSMITH */
    public static final VillagerProfession f_35599_ = register("weaponsmith", PoiTypes.WEAPONSMITH);

    private static VillagerProfession register(String name, ResourceKey<PoiType> jobSite) {
        return register(name, h -> h.m_203565_(jobSite), h -> h.m_203565_(jobSite));
    }

    private static VillagerProfession register(String name, Predicate<Holder<PoiType>> held, Predicate<Holder<PoiType>> acquirable) {
        // Every profession gets empty item and block sets and no work sound here; in Minecraft the
        // farmer requests seeds and crops and has farmland as a secondary site, and professions
        // with job sites have a work sound.
        return BuiltInRegistries.f_256735_.register(new ResourceLocation(name),
                new VillagerProfession(name, held, acquirable, ImmutableSet.of(), ImmutableSet.of(), null));
    }

    @Override
    public String toString() {
        return f_35600_;
    }
}
