// Stand-in for Minecraft's client: a render layer is only a name here.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType SOLID = new RenderType();
    private static final RenderType TRANSLUCENT = new RenderType();

    private RenderType() {
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }
}
