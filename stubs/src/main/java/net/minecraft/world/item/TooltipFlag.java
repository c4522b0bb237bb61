// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, holding only what the mod uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = Default.f_256752_;
    /** ADVANCED */
    TooltipFlag f_256730_ = Default.f_256730_;

    /** isAdvanced */
    boolean m_7050_();

    record Default(boolean advanced) implements TooltipFlag {
        public static final Default f_256752_ = new Default(false);
        public static final Default f_256730_ = new Default(true);

        @Override
        public boolean m_7050_() {
            return advanced;
        }
    }
}
