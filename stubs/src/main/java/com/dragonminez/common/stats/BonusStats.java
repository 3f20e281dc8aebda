// Stand-in for DragonMineZ 2.1.3 bonus stats of StatsData: named flat or percentage bonuses per stat.
package com.dragonminez.common.stats;

import java.util.ArrayList;
import java.util.List;

public class BonusStats {
    public record Bonus(String stat, String name, double value, boolean multiplicative) {}

    private final List<Bonus> bonuses = new ArrayList<>();

    public void addBonus(String stat, String name, double value, boolean multiplicative) {
        bonuses.removeIf(b -> b.stat().equals(stat) && b.name().equals(name));
        bonuses.add(new Bonus(stat, name, value, multiplicative));
    }

    public void removeBonus(String stat, String name) {
        bonuses.removeIf(b -> b.stat().equals(stat) && b.name().equals(name));
    }

    public List<Bonus> getBonuses() { return bonuses; }

    /** Sum of the stat's bonuses: multiplicative ones as a fraction of {@code base}, flat ones as is. */
    public double calculateBonus(String stat, int base, boolean multiplicative) {
        double total = 0.0;
        for (Bonus b : bonuses) {
            if (!b.stat().equals(stat) || b.multiplicative() != multiplicative) continue;
            total += multiplicative ? base * b.value() : b.value();
        }
        return total;
    }
}
