/*
 * Carries the evolution menu from server to client: a refresh flag, a list of path, branch and
 * level entries, a list of costs and an essence amount. The buffer constructor reads the fields in
 * exactly the order encode writes them, with each list preceded by its size, and the handler
 * passes the decoded packet to ClientPayloadHandler.handleMenu on the client.
 */
package com.Torvoza.enchant_evolution.network;

import com.Torvoza.enchant_evolution.client.ClientPayloadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CEvoMenuPacket {
    public record Entry(String pathId, String branchId, int level) {}

    private final boolean refresh;
    private final List<Entry> entries;
    private final List<Integer> costs;
    private final int essence;

    public S2CEvoMenuPacket(boolean refresh, List<Entry> entries, List<Integer> costs, int essence) {
        this.refresh = refresh;
        this.entries = entries;
        this.costs = costs;
        this.essence = essence;
    }

    public S2CEvoMenuPacket(FriendlyByteBuf buf) {
        this.refresh = buf.readBoolean();

        int entryCount = buf.m_130242_();
        // Starting capacity is capped at 64, so a large count read from the buffer does not
        // preallocate a huge list, while the loop still reads all entryCount entries.
        List<Entry> parsed = new ArrayList<>(Math.min(entryCount, 64));
        for (int i = 0; i < entryCount; i++) {
            parsed.add(new Entry(buf.m_130277_(), buf.m_130277_(), buf.m_130242_()));
        }
        this.entries = parsed;

        int costCount = buf.m_130242_();
        // Same cap for costs at 16; a count of 40 starts with room for 16 and grows as all 40 are
        // added.
        List<Integer> parsedCosts = new ArrayList<>(Math.min(costCount, 16));
        for (int i = 0; i < costCount; i++) {
            parsedCosts.add(buf.m_130242_());
        }
        this.costs = parsedCosts;

        this.essence = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(refresh);
        buf.m_130130_(entries.size());
        for (var e : entries) {
            buf.m_130070_(e.pathId());
            buf.m_130070_(e.branchId());
            buf.m_130130_(e.level());
        }

        buf.m_130130_(costs.size());
        for (var c : costs) {
            // A null cost goes out as 0, so the client reads 0 for that slot rather than encode
            // failing on unboxing.
            buf.m_130130_(c == null ? 0 : c);
        }
        buf.m_130130_(essence);
    }

    public static void handle(S2CEvoMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The handler lambda runs only on the client dist, after being queued onto the main
        // thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPayloadHandler.handleMenu(msg)));
        context.setPacketHandled(true);
    }

    public boolean refresh() {
        return refresh;
    }

    public List<Entry> entries() {
        return entries;
    }

    public List<Integer> costs() {
        return costs;
    }

    public int essence() {
        return essence;
    }
}
