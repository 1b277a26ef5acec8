/*
 * Three NPC roles, each identified by a fixed namespaced tag; matches returns false for null and
 * otherwise checks whether the entity's method_5752() collection contains that tag.
 */
package com.alrovia.tutor;

import net.minecraft.class_1297;

public enum NpcRole {
    TUTOR("alrovia:tutor"),
    INSPECTOR("alrovia:inspector"),
    RULES("alrovia:rules");

    private final String tag;

    NpcRole(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }

    public boolean matches(class_1297 entity) {
        return entity != null && entity.method_5752().contains(tag);
    }
}
