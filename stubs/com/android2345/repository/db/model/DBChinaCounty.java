// Stand-in for the maker's repository model (com.android2345.repository.db.model): a county of the
// national area table, by the server's id and type.
package com.android2345.repository.db.model;

import com.android2345.core.framework.DTOBaseModel;

public class DBChinaCounty extends DTOBaseModel {

    private final String name;
    private final int netAreaId;
    private final int netAreaType;

    public DBChinaCounty(String name, int netAreaId, int netAreaType) {
        this.name = name;
        this.netAreaId = netAreaId;
        this.netAreaType = netAreaType;
    }

    public String getName() {
        return name;
    }

    public int getNetAreaId() {
        return netAreaId;
    }

    public int getNetAreaType() {
        return netAreaType;
    }
}
