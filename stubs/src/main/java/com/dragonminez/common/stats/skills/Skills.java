// Stand-in for DragonMineZ 2.1.3 skill holder of StatsData: skills by id with levels and an active flag.
package com.dragonminez.common.stats.skills;

import java.util.LinkedHashMap;
import java.util.Map;

public class Skills {
    private static final int DEFAULT_MAX_LEVEL = 50;
    private final Map<String, Skill> skills = new LinkedHashMap<>();

    public boolean hasSkill(String name) { return skills.containsKey(name); }

    public Skill getSkill(String name) { return skills.get(name); }

    public Map<String, Skill> getAllSkills() { return skills; }

    public int getSkillLevel(String name) {
        Skill skill = skills.get(name);
        return skill == null ? 0 : skill.getLevel();
    }

    public void setSkillLevel(String name, int level) {
        skills.computeIfAbsent(name, n -> new Skill(n, 0, Math.max(DEFAULT_MAX_LEVEL, level))).setLevel(level);
    }

    public boolean isUnlockedAtLevel(String name, int level) {
        return getSkillLevel(name) >= level;
    }

    /** Adds the skill at level 0 with the given maximum, if it is not there yet. */
    public void registerDefaultSkill(String name, int maxLevel) {
        skills.putIfAbsent(name, new Skill(name, 0, maxLevel));
    }

    public boolean isSkillActive(String name) {
        Skill skill = skills.get(name);
        return skill != null && skill.isActive();
    }

    public void setSkillActive(String name, boolean active) {
        Skill skill = skills.get(name);
        if (skill != null) skill.setActive(active);
    }
}
