/*
 * Holds the help page's data as a list that fixes the order of the groups and a map from each
 * group name to its questions; a group missing from the map gets null from it.
 */
package com.zalrevio.setting.bean;

import java.util.List;
import java.util.Map;

/**
 * The help page's groups in order, and each group's questions.
 */
public class UserHelperList {

    private List<String> groups;
    private Map<String, List<UserHelper>> values;

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public Map<String, List<UserHelper>> getValues() {
        return values;
    }

    public void setValues(Map<String, List<UserHelper>> values) {
        this.values = values;
    }
}
