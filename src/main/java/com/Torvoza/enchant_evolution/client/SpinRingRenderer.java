/*
 * Draws a spinning ring of four crescent-shaped blades around each player registered through
 * accept, and fades it out once that player's spin is marked inactive. accept keeps one Spin per
 * entity id in SPINS. The render handler reads SPINS each frame, drops stale or finished entries,
 * and draws the blades at the player's interpolated position. Rotation is worked out from the tick
 * the spin started, so the ring turns at a steady rate. The blade outline is sampled once in the
 * static block, and only a per-blade rotation is applied at draw time.
 */
package com.Torvoza.enchant_evolution.client;

import com.Torvoza.enchant_evolution.integration.SweepingEvolution;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "enchant_evolution", value = Dist.CLIENT)
public final class SpinRingRenderer {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("enchant_evolution", "textures/effect/evo_sweep_ring.png");
    /**
     * Every vertex uses this one texture coordinate, so each face takes the colour of a single
     * texel.
     */
    private static final float TEXEL_U = 1.0F / 32.0F;
    private static final float TEXEL_V = 1.0F / 32.0F;

    private static final int SPIN_ARCS = 4;
    /**
     * The ring turns this much per intervalTicks. With intervalTicks 5, ten ticks give 2 × π/4 =
     * π/2, which moves each blade onto the next blade's place.
     */
    private static final float TURN_PER_SWEEP = (float) (Math.PI / 4.0);
    /**
     * The blade's outer edge is an arc of this radius spanning ±ARC_HALF_SPAN. Its inner edge
     * crosses the middle at ARC_INNER_RADIUS, giving a crescent 0.296875 thick at the centre and
     * tapering to nothing at the tips.
     */
    private static final float ARC_OUTER_RADIUS = 1.203125F;
    private static final float ARC_INNER_RADIUS = 0.90625F;
    private static final float ARC_HALF_SPAN = (float) Math.toRadians(60.0D);
    private static final float ARC_THICKNESS = 0.0625F;
    private static final int ARC_SEGMENTS = 12;
    /**
     * Ticks between a stop and removal of the entry. Alpha falls linearly across this window.
     */
    private static final int FADE_TICKS = 4;

    /**
     * The centre offset along the outward axis, the radius and the half-angle of the inner edge's
     * circle are fixed in the static block.
     */
    private static final float INNER_CENTRE_OFFSET;
    private static final float INNER_CIRCLE_RADIUS;
    private static final float INNER_HALF_SPAN;
    private static final float[] OUTER_U = new float[ARC_SEGMENTS + 1];
    private static final float[] OUTER_V = new float[ARC_SEGMENTS + 1];
    private static final float[] INNER_U = new float[ARC_SEGMENTS + 1];
    private static final float[] INNER_V = new float[ARC_SEGMENTS + 1];
    /**
     * Per-face brightness multipliers. Every vertex carries the same upward normal, so these
     * shades are what separate top, bottom, outer and inner faces.
     */
    private static final float TOP_SHADE = 1.0F;
    private static final float BOTTOM_SHADE = 0.45F;
    private static final float OUTER_SHADE = 0.85F;
    private static final float INNER_SHADE = 0.6F;
    private static final float NORMAL_Y = 1.0F;

    /**
     * Maps entity id to spin state. accept writes to it and the render handler removes finished or
     * invalid entries while iterating.
     */
    private static final Map<Integer, Spin> SPINS = new HashMap<>();

    /**
     * Scratch space for one quad, holding four corners of x, y, z. corner must fill all four slots
     * before each quad call.
     */
    private static final float[] CORNERS = new float[12];
    private static RenderType ringType;

    static {
        // The inner edge is a circle arc passing through both ends of the outer arc.
        float cosSpan = Mth.m_14089_(ARC_HALF_SPAN);
        // Putting the outer endpoint (Ro·sinθ, Ro·cosθ) on a circle centred at (0, c) that passes
        // through (0, ri) gives c = (ri² − Ro²) / (2(ri − Ro·cosθ)). With Ro 1.203125, ri 0.90625
        // and cosθ 0.5 this is −0.626 / 0.609 ≈ −1.028, so the centre lies behind the player and
        // the radius is about 1.934.
        INNER_CENTRE_OFFSET = (ARC_INNER_RADIUS * ARC_INNER_RADIUS - ARC_OUTER_RADIUS * ARC_OUTER_RADIUS)
                / (2.0F * (ARC_INNER_RADIUS - ARC_OUTER_RADIUS * cosSpan));
        INNER_CIRCLE_RADIUS = ARC_INNER_RADIUS - INNER_CENTRE_OFFSET;
        // This is the angle of the outer endpoint as seen from the inner centre, about
        // atan2(1.042, 1.629) ≈ 32.6°. Both edges therefore meet at the tips.
        INNER_HALF_SPAN = (float) Math.atan2(ARC_OUTER_RADIUS * Mth.m_14031_(ARC_HALF_SPAN),
                ARC_OUTER_RADIUS * cosSpan - INNER_CENTRE_OFFSET);
        for (int i = 0; i <= ARC_SEGMENTS; i++) {
            // Both edges share the same k from −1 to 1. Sample i of the outer edge thus pairs with
            // sample i of the inner edge, and samples 0 and 12 coincide.
            float k = -1.0F + 2.0F * i / ARC_SEGMENTS;
            float t = ARC_HALF_SPAN * k;
            OUTER_U[i] = ARC_OUTER_RADIUS * Mth.m_14031_(t);
            OUTER_V[i] = ARC_OUTER_RADIUS * Mth.m_14089_(t);
            float inner = INNER_HALF_SPAN * k;
            INNER_U[i] = INNER_CIRCLE_RADIUS * Mth.m_14031_(inner);
            INNER_V[i] = INNER_CENTRE_OFFSET + INNER_CIRCLE_RADIUS * Mth.m_14089_(inner);
        }
    }

    private SpinRingRenderer() {
    }

    /**
     * An inactive update for an id with no entry is ignored. Intervals below 1 are clamped to 1,
     * which keeps the phase division defined.
     */
    static void accept(int entityId, boolean active, int intervalTicks) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        long now = level.m_46467_();
        Spin spin = SPINS.get(entityId);
        if (spin == null) {
            if (active) {
                SPINS.put(entityId, new Spin(now, intervalTicks));
            }
            return;
        }
        // A spin that is fading is replaced rather than resumed, so its phase restarts from zero
        // at now.
        if (active && spin.stoppedAt >= 0) {
            SPINS.put(entityId, new Spin(now, intervalTicks));
            return;
        }
        // Phase is computed from startedAt, so a new interval on a running spin rescales the whole
        // elapsed angle instead of continuing from the current one.
        spin.intervalTicks = Math.max(1, intervalTicks);
        if (!active) {
            // Each further inactive update moves stoppedAt to the newer now, which restarts the
            // fade.
            spin.stoppedAt = now;
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Ignores every other stage, and skips all work when nothing is spinning.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || SPINS.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        long now = level.m_46467_();
        float partial = event.getPartialTick();
        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = null;

        Iterator<Map.Entry<Integer, Spin>> iterator = SPINS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Spin> entry = iterator.next();
            Spin spin = entry.getValue();
            // The fade is over, so the entry is dropped before any entity lookup.
            if (spin.stoppedAt >= 0 && now - spin.stoppedAt >= FADE_TICKS) {
                iterator.remove();
                continue;
            }
            Entity entity = level.m_6815_(entry.getKey());
            // An id that no longer resolves to a Player, or whose m_6084_ is false, removes the
            // entry.
            if (!(entity instanceof Player player) || !player.m_6084_()) {
                iterator.remove();
                continue;
            }
            // Example: stopped 2 ticks ago with partial 0.5 gives 1 − 2.5/4 = 0.375.
            float alpha = spin.stoppedAt < 0
                    ? 1.0F
                    : 1.0F - ((float) (now - spin.stoppedAt) + partial) / FADE_TICKS;
            if (alpha <= 0.0F) {
                continue;
            }
            // The consumer and its light setup are created only when at least one ring is actually
            // drawn.
            if (consumer == null) {
                consumer = begin(buffers);
            }
            double x = Mth.m_14139_(partial, player.f_19854_, player.m_20185_());
            double y = Mth.m_14139_(partial, player.f_19855_, player.m_20186_()) + SweepingEvolution.ARC_HEIGHT;
            double z = Mth.m_14139_(partial, player.f_19856_, player.m_20189_());
            // Example: with intervalTicks 4, a spin 6 ticks old at partial 0.5 has phase 6.5 × π/4
            // / 4 ≈ 1.276 radians.
            float phase = (((float) (now - spin.startedAt)) + partial) * TURN_PER_SWEEP / spin.intervalTicks;
            poseStack.m_85836_();
            // Translating by position minus camera is needed because the pose stack here is
            // camera-relative.
            poseStack.m_85837_(x - camera.f_82479_, y - camera.f_82480_, z - camera.f_82481_);
            PoseStack.Pose pose = poseStack.m_85850_();
            for (int i = 0; i < SPIN_ARCS; i++) {
                // The four blades are spaced a quarter turn apart around the vertical axis.
                drawArc(pose, consumer, phase + i * Mth.HALF_PI, alpha);
            }
            poseStack.m_85849_();
        }

        // The batch call on buffers comes before end(), so the ring is drawn while begin's
        // vertical light directions are still set.
        if (consumer != null) {
            buffers.m_109911_();
            end();
        }
    }

    /**
     * The render type is built once from TEXTURE and cached in ringType.
     */
    private static VertexConsumer begin(MultiBufferSource buffers) {
        if (ringType == null) {
            ringType = RenderType.m_110473_(TEXTURE);
        }
        RenderSystem.setShaderLights(new Vector3f(0.0F, NORMAL_Y, 0.0F), new Vector3f(0.0F, -NORMAL_Y, 0.0F));
        return buffers.m_6299_(ringType);
    }

    /**
     * Afterwards, sets the shader light directions to this fixed pair.
     */
    private static void end() {
        RenderSystem.setShaderLights(new Vector3f(0.2F, NORMAL_Y, -0.7F), new Vector3f(-0.2F, -NORMAL_Y, 0.7F));
    }

    private static void drawArc(PoseStack.Pose pose, VertexConsumer consumer, float bearing, float alpha) {
        float sin = Mth.m_14031_(bearing);
        float cos = Mth.m_14089_(bearing);
        // The precomputed (u, v) outline is rotated by bearing. v maps onto the outward vector and
        // u onto the lateral one, which is perpendicular to it in the horizontal plane.
        float outwardX = -sin;
        float outwardZ = cos;
        float lateralX = -cos;
        float lateralZ = -sin;
        float half = ARC_THICKNESS / 2.0F;
        for (int i = 0; i < ARC_SEGMENTS; i++) {
            float outerStartU = OUTER_U[i];
            float outerStartV = OUTER_V[i];
            float outerEndU = OUTER_U[i + 1];
            float outerEndV = OUTER_V[i + 1];
            float innerStartU = INNER_U[i];
            float innerStartV = INNER_V[i];
            float innerEndU = INNER_U[i + 1];
            float innerEndV = INNER_V[i + 1];
            // The top face, at +half, runs outer start → outer end → inner end → inner start.
            corner(0, outerStartU, outerStartV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(1, outerEndU, outerEndV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(2, innerEndU, innerEndV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(3, innerStartU, innerStartV, half, lateralX, lateralZ, outwardX, outwardZ);
            quad(pose, consumer, TOP_SHADE, alpha);
            // The bottom face, at −half, visits the corners in reverse order, so its winding faces
            // the opposite way.
            corner(0, outerEndU, outerEndV, -half, lateralX, lateralZ, outwardX, outwardZ);
            corner(1, outerStartU, outerStartV, -half, lateralX, lateralZ, outwardX, outwardZ);
            corner(2, innerStartU, innerStartV, -half, lateralX, lateralZ, outwardX, outwardZ);
            corner(3, innerEndU, innerEndV, -half, lateralX, lateralZ, outwardX, outwardZ);
            quad(pose, consumer, BOTTOM_SHADE, alpha);
            // The outer and inner side walls join the top and bottom along each edge. At the tips
            // the inner and outer samples coincide, so those walls degenerate there.
            corner(0, outerStartU, outerStartV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(1, outerEndU, outerEndV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(2, outerEndU, outerEndV, -half, lateralX, lateralZ, outwardX, outwardZ);
            corner(3, outerStartU, outerStartV, -half, lateralX, lateralZ, outwardX, outwardZ);
            quad(pose, consumer, OUTER_SHADE, alpha);
            corner(0, innerEndU, innerEndV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(1, innerStartU, innerStartV, half, lateralX, lateralZ, outwardX, outwardZ);
            corner(2, innerStartU, innerStartV, -half, lateralX, lateralZ, outwardX, outwardZ);
            corner(3, innerEndU, innerEndV, -half, lateralX, lateralZ, outwardX, outwardZ);
            quad(pose, consumer, INNER_SHADE, alpha);
        }
    }

    private static void corner(int index, float u, float v, float y, float lateralX, float lateralZ,
            float outwardX, float outwardZ) {
        // Rotates the local (u, v) point into world-aligned x and z. The y value is the
        // half-thickness offset.
        CORNERS[index * 3] = u * lateralX + v * outwardX;
        CORNERS[index * 3 + 1] = y;
        CORNERS[index * 3 + 2] = u * lateralZ + v * outwardZ;
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, float shade, float alpha) {
        for (int i = 0; i < CORNERS.length; i += 3) {
            // Writes the four CORNERS as one quad. All vertices share the same colour shade,
            // alpha, texel, full-bright light and upward normal.
            consumer.m_252986_(pose.m_252922_(), CORNERS[i], CORNERS[i + 1], CORNERS[i + 2])
                    .m_85950_(shade, shade, shade, alpha)
                    .m_7421_(TEXEL_U, TEXEL_V)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(LightTexture.FULL_BRIGHT)
                    .m_5601_(0.0F, NORMAL_Y, 0.0F)
                    .m_5752_();
        }
    }

    /**
     * Per-entity spin state. startedAt anchors the phase and stays fixed, while intervalTicks can
     * change on later updates.
     */
    private static final class Spin {
        private final long startedAt;
        private int intervalTicks;
        /**
         * −1 marks a running spin. Any value of 0 or more is the tick at which fading began.
         */
        private long stoppedAt = -1L;

        private Spin(long startedAt, int intervalTicks) {
            this.startedAt = startedAt;
            this.intervalTicks = Math.max(1, intervalTicks);
        }
    }
}
