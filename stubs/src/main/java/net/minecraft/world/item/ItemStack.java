// Stand-in for Minecraft's ItemStack, written for this project: an item, a count and an optional
// tag (which holds the damage under "Damage" and a custom name under display/Name, as the game
// keeps them). A stack of count 0 or of AIR is empty.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.common.collect.Multimap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: a stack read back from what m_41739_ saved */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(saved.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", 10)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> itemTag) {
        return BuiltInRegistries.f_257033_.isInTag(itemTag, m_41720_());
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable */
    public boolean m_41753_() {
        // The game also says false for a damageable item that has taken damage.
        return m_41741_() > 1;
    }

    /** split: takes up to amount off this stack into a new one */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        // Ignores the tag's Unbreakable flag, which makes the game's isDamageableItem false.
        return !m_41619_() && item.m_41465_();
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        // Negative damage is kept as given, while the game clamps it to 0.
        m_41784_().m_128405_("Damage", damage);
    }

    /** getHoverName: the custom name, else the item's name */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", 8)) {
            // Only translate or text is read, and bad JSON throws here, while the game drops the
            // Name and falls back to the item's name.
            JsonObject name = new JsonParser().parse(tag.m_128469_("display").m_128461_("Name")).getAsJsonObject();
            if (name.has("translate")) return Component.m_237115_(name.get("translate").getAsString());
            return Component.m_237113_(name.get("text").getAsString());
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName: kept under display/Name in the game's JSON text form (a key, or a plain text) */
    public ItemStack m_41714_(Component name) {
        JsonObject json = new JsonObject();
        // A null name throws here, while the game's setHoverName removes the custom name instead.
        if (name instanceof MutableComponent m && m.getKey() != null) json.addProperty("translate", m.getKey());
        else json.addProperty("text", name.getString());
        if (!m_41784_().m_128425_("display", 10)) tag.m_128365_("display", new CompoundTag());
        tag.m_128469_("display").m_128359_("Name", json.toString());
        return this;
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Ignores AttributeModifiers saved in the tag, which the game uses in place of the item's
        // own.
        return m_41720_().m_7167_(slot);
    }

    /** getTooltipLines: the name, then what the item adds */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // The game's tooltip also lists enchantments and attribute modifiers.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) {
        // Skips the game's adventure-mode build check and its item-used statistic.
        return m_41720_().m_6225_(context);
    }

    /** use: the item used in the air */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
