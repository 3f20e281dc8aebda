// Stand-in for DragonMineZ 2.1.3 character part of StatsData: race, forms and Instant Transmission masters.
package com.dragonminez.common.stats;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class Character {
    /** A remembered ki signature: display name, dimension id and position. */
    public record InteractedMaster(String name, String dimension, BlockPos pos) {}

    private String raceName = "human";
    private String activeFormGroup = "";
    private String activeForm = "";
    private String previousFormGroup = "";
    private String previousForm = "";
    private String selectedFormGroup = "";
    private String activeStackForm = "";
    private final Map<String, InteractedMaster> interactedMasters = new LinkedHashMap<>();

    public String getRaceName() { return raceName; }
    public void setRaceName(String raceName) { this.raceName = raceName; }

    public boolean hasActiveForm() { return activeForm != null && !activeForm.isEmpty(); }
    public boolean hasActiveStackForm() { return activeStackForm != null && !activeStackForm.isEmpty(); }
    public String getActiveForm() { return activeForm; }
    public String getActiveFormGroup() { return activeFormGroup; }
    public String getActiveStackForm() { return activeStackForm; }
    public void setActiveStackForm(String form) { activeStackForm = form == null ? "" : form; }

    public void setActiveForm(String group, String form) {
        activeFormGroup = group == null ? "" : group;
        activeForm = form == null ? "" : form;
    }

    public void recordPreviousForm() {
        previousFormGroup = activeFormGroup;
        previousForm = activeForm;
    }

    public String getPreviousForm() { return previousForm; }
    public String getPreviousFormGroup() { return previousFormGroup; }
    public String getSelectedFormGroup() { return selectedFormGroup; }
    public void setSelectedFormGroup(String group) { selectedFormGroup = group == null ? "" : group; }

    public Map<String, InteractedMaster> getInteractedMasters() { return interactedMasters; }

    public void addInteractedMaster(String id, String name, String dimension, BlockPos pos) {
        interactedMasters.put(id, new InteractedMaster(name, dimension, pos));
    }
}
