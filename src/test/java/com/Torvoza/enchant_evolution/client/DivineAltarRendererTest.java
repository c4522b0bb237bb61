/*
 * Looks up the renderer provider registered for the altar block entity type and builds the
 * renderer from it. It places an altar at the origin of a client level with a player nearby and
 * lets 20 ticks pass so the client ticker can run. Then it renders once. It checks that the block
 * keeps its model shape and that the ticker counted every tick. It also checks that all vertices
 * went to the book texture's render type and to no other, and that the pose stack ends as it
 * began.
 */
package com.Torvoza.enchant_evolution.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.Game;
import com.Torvoza.enchant_evolution.block.DivineAltarBlockEntity;
import com.Torvoza.enchant_evolution.registry.ModBlockEntities;
import com.Torvoza.enchant_evolution.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.RenderShape;
import net.minecraftforge.client.event.EntityRenderersEvent;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The registered altar renderer draws the floating book its client ticker animated. */
class DivineAltarRendererTest {
    @Test
    @SuppressWarnings("unchecked")
    void rendersTheBookTheClientTickerAnimated() {
        Game.level();
        var provider = (BlockEntityRendererProvider<DivineAltarBlockEntity>)
                EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(ModBlockEntities.DIVINE_ALTAR.get());
        var renderer = provider.m_173570_(new BlockEntityRendererProvider.Context());

        ClientLevel level = new ClientLevel(42L);
        LocalPlayer reader = new LocalPlayer(level, "Reader");
        // The reader is put two blocks from the altar along z and added to the level before any
        // tick runs.
        reader.m_6034_(0.5, 0, 2.5);
        level.m_7967_(reader);
        level.m_46597_(BlockPos.ZERO, ModBlocks.DIVINE_ALTAR.get().m_49966_());
        DivineAltarBlockEntity altar = (DivineAltarBlockEntity) level.m_7702_(BlockPos.ZERO);
        assertEquals(RenderShape.MODEL, level.m_8055_(BlockPos.ZERO).m_60799_(), "the altar's model is drawn under the book");
        // The block hands out its ticker only on the client side. altar.f_59251_ going from 0 to
        // 20 here shows that ticker ran once per tick of this client level.
        level.advance(20);
        assertEquals(20, altar.f_59251_, "the client ticker ran");

        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The assertions below look only at which render types received vertices and at the pose
        // stack afterwards. They do not check what these arguments do to the drawn shape.
        renderer.m_6922_(altar, 0.5F, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
        RenderType book = RenderType.m_110446_(EnchantEvolutionMod.id("textures/entity/divine_altar_book.png"));
        // Map equality means the book's render type got exactly 7 * 6 * 4 = 168 vertices and no
        // other render type got any. So the altar's own model is not drawn by this renderer.
        assertEquals(Map.of(book, 7 * 6 * 4), buffers.vertices);
        // An identity matrix afterwards means every push inside the renderer was matched by a pop.
        assertEquals(new Matrix4f(), pose.m_85850_().m_252922_(), "the pose is popped");
        // The texture that the render type names must also ship on the classpath under the mod's
        // assets.
        assertNotNull(getClass().getResource("/assets/enchant_evolution/textures/entity/divine_altar_book.png"));
    }
}
