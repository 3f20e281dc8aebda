// Stand-in for Minecraft 1.20.1 net.minecraft.client.OptionInstance: one option value.
package net.minecraft.client;

/**
 * Stores any value with no validation or change callback, unlike the game's.
 */
public final class OptionInstance<T> {
    private final String caption;
    private T value;

    public OptionInstance(String caption, T initialValue) {
        this.caption = caption;
        this.value = initialValue;
    }

    public T m_231551_() {
        return value;
    }

    public T get() {
        return value;
    }

    public void m_231514_(T value) {
        this.value = value;
    }

    public void set(T value) {
        m_231514_(value);
    }

    @Override
    public String toString() {
        return caption;
    }
}
