// Stand-in for Minecraft's net.minecraft.world.level.block.entity.EnchantmentTableBlockEntity, holding only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EnchantmentTableBlockEntity extends BlockEntity {
    private static final float TWO_PI = (float) (Math.PI * 2);

    public int f_59251_;                           // time
    public float f_59252_, f_59253_, f_59254_, f_59255_; // flip, oFlip, flipT, flipA
    public float f_59256_, f_59257_;               // open, oOpen
    public float f_59258_, f_59259_, f_59260_;     // rot, oRot, tRot

    /** The vanilla enchanting-table type is not modelled: subclasses report their own through m_58903_. */
    public EnchantmentTableBlockEntity(BlockPos pos, BlockState state) {
        // Unlike Minecraft, which passes the enchanting table's own block entity type here, this
        // passes null.
        super(null, pos, state);
    }

    /** One animation step: the book opens and turns toward a player within 3 blocks, else closes and idles. */
    public static void m_155503_(Level level, BlockPos pos, BlockState state, EnchantmentTableBlockEntity book) {
        book.f_59257_ = book.f_59256_;
        book.f_59259_ = book.f_59258_;
        Vec3 centre = Vec3.m_82512_(pos);
        AABB reach = new AABB(centre.f_82479_ - 3, centre.f_82480_ - 3, centre.f_82481_ - 3,
                centre.f_82479_ + 3, centre.f_82480_ + 3, centre.f_82481_ + 3);
        // A player exactly 3 blocks away counts here. Minecraft's nearest-player search needs a
        // squared distance strictly below 9.
        Player reader = level.m_6443_(Player.class, reach, p -> !p.m_5833_()).stream()
                .filter(p -> p.m_20238_(centre) <= 9.0)
                .min(Comparator.comparingDouble(p -> p.m_20238_(centre))).orElse(null);
        if (reader != null) {
            book.f_59260_ = (float) Math.atan2(reader.m_20189_() - centre.f_82481_, reader.m_20185_() - centre.f_82479_);
            book.f_59256_ += 0.1F;
            if (book.f_59256_ < 0.5F || level.f_46441_.m_188503_(40) == 0) {
                float target = book.f_59254_;
                while (target == book.f_59254_) target += level.f_46441_.m_188503_(4) - level.f_46441_.m_188503_(4);
                book.f_59254_ = target;
            }
        } else {
            book.f_59260_ += 0.02F;
            book.f_59256_ -= 0.1F;
        }
        // Only the difference is wrapped here. Minecraft also brings f_59258_ and f_59260_ back
        // into [-π, π) each tick, but this leaves them to grow.
        float turn = (book.f_59260_ - book.f_59258_) % TWO_PI;
        if (turn >= Math.PI) turn -= TWO_PI;
        if (turn < -Math.PI) turn += TWO_PI;
        book.f_59258_ += turn * 0.4F;
        book.f_59256_ = Math.max(0.0F, Math.min(1.0F, book.f_59256_));
        book.f_59251_++;
        book.f_59253_ = book.f_59252_;
        float pull = Math.max(-0.2F, Math.min(0.2F, (book.f_59254_ - book.f_59252_) * 0.4F));
        book.f_59255_ += (pull - book.f_59255_) * 0.9F;
        book.f_59252_ += book.f_59255_;
    }
}
