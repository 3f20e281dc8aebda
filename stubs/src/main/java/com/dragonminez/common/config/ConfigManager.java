// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.config.ConfigManager: holds DMZ's configs with plain defaults.
package com.dragonminez.common.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigManager {
    /** A race's named group of forms (e.g. "ssgrades"). */
    public record FormGroup(String name, List<String> forms) {}

    public static class SkillsConfig {
        private final List<String> androidBlacklistedForms = new ArrayList<>();

        public List<String> getAndroidBlacklistedForms() { return androidBlacklistedForms; }
    }

    private static GeneralServerConfig serverConfig = new GeneralServerConfig();
    private static final SkillsConfig SKILLS = new SkillsConfig();
    private static final Map<String, RaceCharacterConfig> RACES = new HashMap<>();
    private static final Map<String, Map<String, FormGroup>> FORM_GROUPS = new HashMap<>();

    static {
        for (String race : Set.of("human", "saiyan", "namekian", "frostdemon", "bioandroid", "majin")) {
            RACES.put(race, new RaceCharacterConfig(race));
        }
        RACES.get("saiyan").setFormSkillTpCosts("superforms", new Integer[] {1000, 2000, 4000, 8000});
        FORM_GROUPS.computeIfAbsent("saiyan", r -> new HashMap<>())
                .put("ssgrades", new FormGroup("ssgrades", List.of("supersaiyan", "supersaiyan2", "supersaiyan3")));
    }

    private ConfigManager() {}

    public static GeneralServerConfig getServerConfig() { return serverConfig; }

    public static void setServerConfig(GeneralServerConfig config) { serverConfig = config; }

    public static SkillsConfig getSkillsConfig() { return SKILLS; }

    public static RaceCharacterConfig getRaceCharacter(String race) { return race == null ? null : RACES.get(race); }

    public static FormGroup getFormGroup(String race, String group) {
        Map<String, FormGroup> groups = race == null ? null : FORM_GROUPS.get(race);
        return groups == null ? null : groups.get(group);
    }

    public static void putFormGroup(String race, FormGroup group) {
        FORM_GROUPS.computeIfAbsent(race, r -> new HashMap<>()).put(group.name(), group);
    }
}
