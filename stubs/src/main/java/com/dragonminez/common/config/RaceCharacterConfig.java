// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.config.RaceCharacterConfig: per-race form skill TP costs.
package com.dragonminez.common.config;

import java.util.HashMap;
import java.util.Map;

public class RaceCharacterConfig {
    private final String race;
    private final Map<String, Integer[]> formSkillTpCosts = new HashMap<>();

    public RaceCharacterConfig(String race) {
        this.race = race;
    }

    public String getRace() { return race; }

    public Integer[] getFormSkillTpCosts(String formSkill) { return formSkillTpCosts.get(formSkill); }

    public void setFormSkillTpCosts(String formSkill, Integer[] costs) { formSkillTpCosts.put(formSkill, costs); }
}
