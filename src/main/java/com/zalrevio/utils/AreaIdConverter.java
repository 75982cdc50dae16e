package com.zalrevio.utils;

/**
 * Ids of the old city table: a located city carries "L_", a town "t1_" or "t_" before the
 * server's id.
 */
public class AreaIdConverter {

    /**
     * The server's id: "L_t1_12345" gives "12345".
     */
    public static String toNetAreaId(String areaId) {
        String id = toTableAreaId(areaId);
        if (id != null && id.startsWith("t1_")) {
            return id.substring(3);
        }
        if (id != null && id.startsWith("t_")) {
            return id.substring(2);
        }
        return id;
    }

    /**
     * The id without the location prefix, town prefix kept.
     */
    public static String toTableAreaId(String areaId) {
        if (areaId != null && areaId.startsWith("L_")) {
            return areaId.substring(2);
        }
        return areaId;
    }
}
