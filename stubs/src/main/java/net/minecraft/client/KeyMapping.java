// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping: name, key code, category, pressed state and clicks.
package net.minecraft.client;

public class KeyMapping implements Comparable<KeyMapping> {
    private final String name;
    private final String category;
    private int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public boolean m_90857_() {
        return isDown;
    }

    public boolean isDown() {
        return m_90857_();
    }

    /**
     * Counts a click on each change from up to down, which the game's setDown never does; the game
     * counts clicks elsewhere.
     */
    public void m_7249_(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public void setDown(boolean down) {
        m_7249_(down);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean consumeClick() {
        return m_90859_();
    }

    public String m_90860_() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String m_90858_() {
        return category;
    }

    public String getCategory() {
        return category;
    }

    public int getKeyCode() {
        return key;
    }

    public void setKeyCode(int key) {
        this.key = key;
    }

    @Override
    public int compareTo(KeyMapping other) {
        return name.compareTo(other.name);
    }
}
