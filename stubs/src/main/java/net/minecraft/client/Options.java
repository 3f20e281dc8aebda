// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options: the options and key mappings DMZ Plus reads.
package net.minecraft.client;

public class Options {
    /**
     * The game binds use and attack to mouse buttons; here only the numbers remain,
     * indistinguishable from key codes 1 and 0.
     */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyUse = f_92095_;
    public boolean f_92062_;
    public boolean f_92063_;
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>("options.screenEffectScale", 1.0D);
    private final OptionInstance<Double> damageTiltStrength = new OptionInstance<>("options.damageTiltStrength", 1.0D);
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);

    public OptionInstance<Double> m_231924_() {
        return screenEffectScale;
    }

    public OptionInstance<Double> screenEffectScale() {
        return screenEffectScale;
    }

    public OptionInstance<Double> m_269326_() {
        return damageTiltStrength;
    }

    public OptionInstance<Double> damageTiltStrength() {
        return damageTiltStrength;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
