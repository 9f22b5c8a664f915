// Stand-in for Minecraft's RenderTypes: the render types the mod draws with.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private RenderTypes() {
    }

    public static RenderType linesTranslucent() {
        return new RenderType("lines_translucent");
    }

    public static RenderType debugQuads() {
        return new RenderType("debug_quads");
    }
}
