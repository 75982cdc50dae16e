// Stand-in for the maker's repository model (com.android2345.repository.db.model): a saved city of
// the user's menu; the located city is marked as such.
package com.android2345.repository.db.model;

public class DBMenuArea {

    private String areaId;
    private String areaName;
    private int areaType;
    private boolean location;
    private transient boolean isDefault;

    public DBMenuArea(String areaId, String areaName, int areaType) {
        this.areaId = areaId;
        this.areaName = areaName;
        this.areaType = areaType;
    }

    public DBMenuArea(LocationData locationData) {
        this(locationData.getAreaId(), locationData.getAreaName(), 0);
        this.location = true;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaType() {
        return areaType;
    }

    /**
     * The id and type the server knows the area by.
     */
    public String getNetAreaId() {
        return areaId;
    }

    public int getNetAreaType() {
        return areaType;
    }

    /**
     * The server's numeric id and type of the area; 0 for an id that is not a number.
     */
    public int getRealNetAreaId() {
        try {
            return Integer.parseInt(areaId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getRealNetAreaType() {
        return areaType;
    }

    /**
     * The key under which a city's page keeps its state.
     */
    public String getHomeFragCacheKey() {
        return getAreaFlag();
    }

    public boolean isValiate() {
        return areaId != null && !areaId.isEmpty();
    }

    public boolean isLocation() {
        return location;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The key of the menu slot: the city's id.
     */
    public String getAreaFlag() {
        return areaId;
    }
}
