/*
 * Client-only renderer that draws a floating, spinning book above each divine altar using the
 * altar's own texture. It is registered on the mod bus when renderers are registered. Each frame
 * it reads the table animation fields inherited by the block entity and blends previous and
 * current values by the partial tick. This keeps the motion smooth between game ticks.
 */
package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.EnchantEvolutionMod;
import com.Torvoza.enchant_evolution.block.DivineAltarBlockEntity;
import com.Torvoza.enchant_evolution.registry.ModBlockEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the floating Enchanting Table book for {@link DivineAltarBlockEntity},
 * with the same float, spin and page animation as the vanilla enchanting table.
 */
@Mod.EventBusSubscriber(modid = EnchantEvolutionMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DivineAltarRenderer implements BlockEntityRenderer<DivineAltarBlockEntity> {
    /**
     * Texture is specific to the altar; the book model geometry is shared with the normal table.
     */
    private static final ResourceLocation BOOK = EnchantEvolutionMod.id("textures/entity/divine_altar_book.png");

    private final BookModel bookModel;

    public DivineAltarRenderer(BlockEntityRendererProvider.Context context) {
        // The model is built once per renderer and reused for every altar it draws.
        this.bookModel = new BookModel(context.m_173582_(ModelLayers.f_171271_));
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.DIVINE_ALTAR.get(), DivineAltarRenderer::new);
    }

    @Override
    public void m_6922_(DivineAltarBlockEntity altar, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Moves to the block's horizontal centre, three quarters of a block up.
        poseStack.m_252880_(0.5F, 0.75F, 0.5F);
        float ticks = altar.f_59251_ + partialTick;
        // Bobs by at most 0.01 around 0.1: sin(ticks*0.1) repeats about every 63 ticks.
        poseStack.m_252880_(0.0F, 0.1F + Mth.m_14031_(ticks * 0.1F) * 0.01F, 0.0F);

        // Wrapped into [-π, π) so the turn takes the short way round: previous 3.0 and current
        // -3.0 give -6.0, which becomes about 0.283.
        float delta = altar.f_59258_ - altar.f_59259_;
        while (delta >= (float) Math.PI) {
            delta -= ((float) Math.PI * 2F);
        }
        while (delta < -(float) Math.PI) {
            delta += ((float) Math.PI * 2F);
        }

        // Uses radians, because the angle comes from the rotation fields; it is negated to turn
        // the book toward its target.
        poseStack.m_252781_(Axis.f_252436_.m_252961_(-(altar.f_59259_ + delta * partialTick)));
        // Uses degrees here: the book is tilted 80° so it lies nearly flat and open.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(80.0F));

        float flip = Mth.m_14179_(partialTick, altar.f_59253_, altar.f_59252_);
        // Adding 0.25 and 0.75 offsets the two pages by half a cycle. With flip 0, left gives
        // 0.25*1.6-0.3 = 0.1 and right gives 0.75*1.6-0.3 = 0.9, each clamped to 0..1.
        float leftPage = Mth.m_14036_(Mth.m_14187_(flip + 0.25F) * 1.6F - 0.3F, 0.0F, 1.0F);
        float rightPage = Mth.m_14036_(Mth.m_14187_(flip + 0.75F) * 1.6F - 0.3F, 0.0F, 1.0F);
        float open = Mth.m_14179_(partialTick, altar.f_59257_, altar.f_59256_);

        this.bookModel.m_102292_(ticks, leftPage, rightPage, open);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110446_(BOOK));
        // White, fully opaque tint, so the texture is drawn unchanged.
        this.bookModel.m_7695_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        // Pairs with the push at the start of the method; skipping it would leak these transforms
        // into later renders.
        poseStack.m_85849_();
    }
}
