// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.ComponentContents: the own text of a component.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        @Override
        public void render(StringBuilder out) {
        }

        @Override
        public String toString() {
            return "empty";
        }
    };
    ComponentContents EMPTY = f_237124_;

    /** Appends this content's plain text (stand-in helper). */
    void render(StringBuilder out);
}
