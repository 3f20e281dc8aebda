// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.GoalSelector: only the members DMZ Plus calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/** Keeps the registered goals in priority order; the stand-in does not run them. */
public class GoalSelector {
    public record Entry(int priority, Goal goal) { }

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority(), b.priority()));
    }
    public void m_25352_(int priority, Goal goal) { addGoal(priority, goal); }
    public void removeGoal(Goal goal) { goals.removeIf(e -> e.goal() == goal); }
    public void m_25363_(Goal goal) { removeGoal(goal); }
    public List<Entry> entries() { return List.copyOf(goals); }
}
