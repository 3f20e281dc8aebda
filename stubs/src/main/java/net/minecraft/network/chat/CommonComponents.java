// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.CommonComponents: shared constant components.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_237098_ = Component.m_237119_();
    public static final Component EMPTY = f_237098_;
    public static final Component f_237099_ = Component.m_237115_("options.on");
    public static final Component f_237100_ = Component.m_237115_("options.off");
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
    public static final Component f_130657_ = Component.m_237115_("gui.yes");
    public static final Component f_130658_ = Component.m_237115_("gui.no");

    private CommonComponents() {
    }
}
