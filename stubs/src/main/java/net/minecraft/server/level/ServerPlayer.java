// Stand-in for Minecraft's ServerPlayer, written for this project: keeps what the player is told, in
// the chat and on the action bar, in the order it was told; opens menus through Forge's
// NetworkHooks (the client side opens its screen at once), and closes them, also on the tick when
// the open menu is no longer valid; it moves as its client reports.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

public class ServerPlayer extends Player {
    /** A message the player received; actionBar tells where it was shown. */
    public record Message(Component text, boolean actionBar) {}

    private final MinecraftServer server;
    private final List<Message> received = new ArrayList<>();
    /** connection: what the server sends to this player's client */
    public final ServerGamePacketListenerImpl f_8906_;
    /** gameMode: where the player's actions on blocks and items start */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    /** The server of the player (getServer). */
    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** teleportTo(level, x, y, z, yRot, xRot): into another level, the player joins that one */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_7678_(x, y, z, yRot, xRot);
        if (level != m_9236_()) level.m_7967_(this);
    }

    /**
     * The move the player's client made and reported (its movement packet): the player moves by it
     * against the blocks, and a fall that ends on a block lands on that block (fallOn).
     */
    public void moveFromClient(double dx, double dy, double dz) {
        double startY = m_20186_();
        float fallen = f_19789_;
        move(dx, dy, dz);
        if (!m_20096_() || m_20186_() >= startY) return;
        BlockPos on = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        BlockState state = m_9236_().m_8055_(on);
        state.m_60734_().m_142072_(m_9236_(), state, on, this, fallen + (float) (startY - m_20186_()));
    }

    /** A chat message from the server; declared by the readable name its only caller in the tree uses. */
    public void sendSystemMessage(Component message) {
        received.add(new Message(message, false));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Only kept in the list; Minecraft's sends a system chat packet through the connection, so
        // nothing shows in getSentPackets here.
        received.add(new Message(message, actionBar));
    }

    /** Everything the player was told, oldest first. */
    public List<Message> getReceivedMessages() {
        return received;
    }

    /** openMenu: the provider's menu becomes the open menu; its id, or none when no menu was made */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        NetworkHooks.openScreen(this, provider, buf -> {});
        return f_36096_ == f_36095_ ? OptionalInt.empty() : OptionalInt.of(f_36096_.f_38840_);
    }

    /** tick: the open menu is asked whether it is still valid, and closed when it is not */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
    }

    /** closeContainer: the open menu is told it was closed, and the inventory menu is open again */
    @Override
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        // No container-close packet goes through the connection here, unlike Minecraft's
        // closeContainer.
        super.m_6915_();
        // As the game's close packet does, the client's screen closes with the menu.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == this && mc.f_91080_ != null) mc.m_91152_(null);
    }
}
