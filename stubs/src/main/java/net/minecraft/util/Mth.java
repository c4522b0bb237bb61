// Stand-in for Minecraft's net.minecraft.util.Mth, holding only what the mod uses.
package net.minecraft.util;

public final class Mth {
    public static final float HALF_PI = (float) (Math.PI / 2);

    private Mth() {}

    /** sin */
    public static float m_14031_(float x) {
        // Exact Math.sin here; Minecraft's Mth.sin reads a precomputed table, so results can
        // differ slightly.
        return (float) Math.sin(x);
    }

    public static float sin(float x) {
        return m_14031_(x);
    }

    /** cos */
    public static float m_14089_(float x) {
        // Exact as well, unlike Minecraft's table-based cos.
        return (float) Math.cos(x);
    }

    public static float cos(float x) {
        return m_14089_(x);
    }

    /** floor */
    public static int m_14107_(double x) {
        return (int) Math.floor(x);
    }

    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** frac */
    public static float m_14187_(float x) {
        return x - (float) Math.floor(x);
    }
}
