// Stand-in for Minecraft's Player, written for this project: a player with its name, its inventory
// (which holds its hand and armor items), abilities (instabuild is creative mode), its open menu (the
// inventory menu when none), awarded statistics, and its right click on an entity, which posts
// Forge's EntityInteract first. Players are not moved by the server's movement step.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu */
    public AbstractContainerMenu f_36096_;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Player(Level level, String name) {
        super((EntityType) EntityType.f_20532_, level);
        this.name = name;
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public String getGameProfileName() {
        return name;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** isCreative */
    public boolean m_7500_() {
        // Read from instabuild here; Minecraft's Player leaves this to subclasses, where it
        // follows the game mode.
        return abilities.f_35937_;
    }

    /** displayClientMessage: to the action bar, or else to the chat */
    public abstract void m_5661_(Component message, boolean actionBar);

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (inventory == null) return;
        ItemStack s = stack == null ? ItemStack.f_41583_ : stack;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, s);
            case OFFHAND -> inventory.f_35976_.set(0, s);
            default -> inventory.f_35975_.set(slot.m_20749_(), s);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    /** drop: lets the stack fall from the player's eyes as an item entity; null for an empty stack */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // The item appears at eye height with no throw motion or pickup delay; Minecraft's drop
        // starts it just below the eyes, throws it forward and sets a pickup delay.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_(), m_20189_(), stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /** awardStat */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** How many times the statistic was awarded. */
    public int getStatCount(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    /** openMenu: a plain player opens none */
    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer: back to the inventory menu */
    public void m_6915_() {
        f_36096_ = f_36095_;
    }

    /** interactOn: Forge's EntityInteract first; unless cancelled, the entity's own answer to the click */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Only the entity's answer is taken; Minecraft's interactOn also refuses spectators and,
        // when the entity does not take the click, lets the held item act on a living target.
        return entity.m_6096_(this, hand);
    }

    @Override
    protected boolean hasPhysics() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        // Written as a flat Instabuild flag; Minecraft saves the abilities under an abilities
        // compound.
        tag.m_128379_("Instabuild", abilities.f_35937_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        abilities.f_35937_ = tag.m_128471_("Instabuild");
    }
}
