// Stand-in for Minecraft's PoiTypeTags, written for this project: the POI type tags the mod reads,
// whose contents are the tag files under data/<namespace>/tags/point_of_interest_type.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public final class PoiTypeTags {
    private PoiTypeTags() {}

    /** ACQUIRABLE_JOB_SITE */
    public static final TagKey<PoiType> f_215875_ = TagKey.m_203882_(Registries.f_256805_, new ResourceLocation("acquirable_job_site"));
}
