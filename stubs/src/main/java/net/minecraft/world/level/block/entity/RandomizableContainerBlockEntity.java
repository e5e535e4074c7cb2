// Stand-in for Minecraft's RandomizableContainerBlockEntity, written for this project: a container
// that may still hold a loot table; the first look inside (a player opening it, or any access to its
// slots) unpacks the table into it. Loot tables are read from the class path
// ("data/<namespace>/loot_tables/<path>.json": pools with rolls and weighted item entries, counts set
// by "minecraft:set_count").
package net.minecraft.world.level.block.entity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    /** lootTable */
    protected ResourceLocation f_59605_;
    /** lootTableSeed */
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** The stand-in's own: gives the container a loot table to unpack on first look (seed 0: the level's random). */
    public void setLootTable(ResourceLocation table, long seed) {
        this.f_59605_ = table;
        this.f_59606_ = seed;
    }

    /** unpackLootTable: fills the container from its loot table, once */
    public void unpackLootTable(Player player) {
        // The player is ignored here, so there is no luck bonus and no loot trigger as in
        // Minecraft.
        if (f_59605_ == null || f_58857_ == null || f_58857_.m_7654_() == null) return;
        ResourceLocation table = f_59605_;
        f_59605_ = null;
        RandomSource random = f_59606_ == 0L ? f_58857_.f_46441_ : RandomSource.m_216335_(f_59606_);
        NonNullList<ItemStack> items = m_7086_();
        for (ItemStack stack : roll(table, random)) {
            List<Integer> empty = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) empty.add(i);
            if (empty.isEmpty()) break;
            // Each stack goes whole into one random empty slot, and what does not fit is lost,
            // whereas Minecraft splits stacks over several slots.
            items.set(empty.get(random.m_188503_(empty.size())), stack);
        }
        m_6596_();
    }

    private static List<ItemStack> roll(ResourceLocation table, RandomSource random) {
        String file = "data/" + table.m_135827_() + "/loot_tables/" + table.m_135815_() + ".json";
        List<ItemStack> out = new ArrayList<>();
        InputStream in = RandomizableContainerBlockEntity.class.getClassLoader().getResourceAsStream(file);
        if (in == null) return out;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(r).getAsJsonObject();
            for (JsonElement poolEl : json.getAsJsonArray("pools")) {
                JsonObject pool = poolEl.getAsJsonObject();
                // Pools here ignore bonus_rolls and conditions, and every entry is read as an item
                // by its name, whereas Minecraft also has conditions, quality and other entry
                // types.
                int rolls = number(pool.get("rolls"), random);
                JsonArray entries = pool.getAsJsonArray("entries");
                int total = 0;
                for (JsonElement e : entries) total += weight(e.getAsJsonObject());
                for (int n = 0; n < rolls && total > 0; n++) {
                    int pick = random.m_188503_(total);
                    for (JsonElement e : entries) {
                        JsonObject entry = e.getAsJsonObject();
                        pick -= weight(entry);
                        if (pick >= 0) continue;
                        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                        int count = 1;
                        if (entry.has("functions")) {
                            for (JsonElement f : entry.getAsJsonArray("functions")) {
                                JsonObject fn = f.getAsJsonObject();
                                // set_count is the only function applied here, so other Minecraft
                                // loot functions such as enchanting or damage are skipped.
                                if (fn.get("function").getAsString().equals("minecraft:set_count")) count = number(fn.get("count"), random);
                            }
                        }
                        if (item != null && count > 0) out.add(new ItemStack(item, count));
                        break;
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read loot table " + file, e);
        }
        return out;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static int number(JsonElement e, RandomSource random) {
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        int min = o.get("min").getAsInt(), max = o.get("max").getAsInt();
        return min + random.m_188503_(max - min + 1);
    }

    /** getContainerSize */
    @Override
    public int m_6643_() {
        return m_7086_().size();
    }

    /** isEmpty */
    @Override
    public boolean m_7983_() {
        unpackLootTable(null);
        for (ItemStack s : m_7086_()) if (!s.m_41619_()) return false;
        return true;
    }

    /** getItem */
    @Override
    public ItemStack m_8020_(int slot) {
        unpackLootTable(null);
        return m_7086_().get(slot);
    }

    /** removeItem */
    @Override
    public ItemStack m_7407_(int slot, int count) {
        unpackLootTable(null);
        ItemStack taken = ContainerHelper.m_18969_(m_7086_(), slot, count);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    /** removeItemNoUpdate */
    @Override
    public ItemStack m_8016_(int slot) {
        unpackLootTable(null);
        return ContainerHelper.m_18966_(m_7086_(), slot);
    }

    /** setItem */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        unpackLootTable(null);
        // The stack is not clamped to the maximum stack size here, unlike Minecraft's setItem.
        m_7086_().set(slot, stack);
        m_6596_();
    }

    /** clearContent */
    @Override
    public void m_6211_() {
        unpackLootTable(null);
        m_7086_().clear();
    }

    /** createMenu: opening the container unpacks its loot for that player */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        unpackLootTable(player);
        return m_6555_(id, inventory);
    }
}
