// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.stats.skills.Skill: a named skill with a level.
package com.dragonminez.common.stats.skills;

public class Skill {
    private final String name;
    private int level;
    private int maxLevel;
    private boolean active;

    public Skill(String name, int level, int maxLevel) {
        this.name = name;
        this.level = level;
        this.maxLevel = maxLevel;
    }

    public String getName() { return name; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getMaxLevel() { return maxLevel; }
    public void setMaxLevel(int maxLevel) { this.maxLevel = maxLevel; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
