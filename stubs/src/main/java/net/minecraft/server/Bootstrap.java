// Stand-in for Minecraft's Bootstrap, written for this project: loads the classes that hold the
// vanilla registry entries, so that they are registered before any mod entry.
package net.minecraft.server;

public final class Bootstrap {
    private static final String[] HOLDERS = {
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.level.biome.Biomes",
        "net.minecraft.world.entity.ai.village.poi.PoiTypes",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.entity.npc.VillagerProfession",
    };
    private static boolean done;

    private Bootstrap() {}

    /** bootStrap */
    public static synchronized void m_135870_() {
        // Unlike Minecraft's bootStrap, this only initializes the listed classes; it sets up no
        // dispenser behaviors and does not redirect standard output.
        if (done) return;
        done = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
