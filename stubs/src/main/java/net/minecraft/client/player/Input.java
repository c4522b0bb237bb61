// Stand-in for Minecraft's net.minecraft.client.player.Input, holding only what the mod uses.
package net.minecraft.client.player;

/** Movement keys (set by the host or a test) and the impulses computed from them each tick. */
public class Input {
    public float f_108566_; // leftImpulse
    public float f_108567_; // forwardImpulse
    public boolean f_108568_; // up
    public boolean f_108569_; // down
    public boolean f_108570_; // left
    public boolean f_108571_; // right

    void tick() {
        f_108567_ = (f_108568_ ? 1.0F : 0.0F) - (f_108569_ ? 1.0F : 0.0F);
        f_108566_ = (f_108570_ ? 1.0F : 0.0F) - (f_108571_ ? 1.0F : 0.0F);
    }
}
