/*
 * Maps one row of the menu_citys table to an object and builds the SQL strings used against that
 * table. A cursor row becomes an item through parseMenuItemCity, and an item becomes insert values
 * through getInsertContentValues. The location city is marked by an L_ prefix on areaId rather
 * than by a column. The network id, type and display name are derived from that id, the town and
 * international flags, TownRegistry and any attached LocationInfo.
 */
package com.zalrevio.homepage.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.repository.api.area.AreaRepository;
import com.android2345.repository.db.model.DBChinaCounty;
import com.android2345.repository.db.model.LocationInfo;
import com.weatherapm.android.NumberUtils;
import com.weatherapm.android.StringUtils;
import com.zalrevio.utils.AreaIdConverter;
import com.zalrevio.utils.TownRegistry;

import java.io.Serializable;

@Deprecated
public class MenuItemCity extends BaseArea implements Serializable {
    public static final String TABLE_NAME = "menu_citys";
    public static final String MC_ITEM_ID = "_id";
    public static final String MC_ITEM_AREAID = "areaId";
    public static final String MC_ITEM_AREANAME = "areaName";
    @Deprecated
    public static final String MC_ITEM_ISLOCATION = "isLocation";
    public static final String MC_ITEM_ISDEFAULT = "isDefault";
    public static final String MC_ITEM_INTERNATIONAL = "international";
    public static final String MC_ITEM_ISTOWN = "istown";
    @Deprecated
    private static final String MC_ITEM_ISAUTO = "isauto";
    public static final String MC_ITEM_SORT = "sort";
    /**
     * Prepended to areaId to mark the location city; isLocation and setLocation read and write it.
     */
    public static final String LOCATION_CITY_PREFIX = "L_";
    public static final String TOWN_T1_PREFIX = "t1_";
    public static final String TOWN_T_PREFIX = "t_";
    public static final String CITY_TOWN_PREFIX = "t1_";
    private int _id;
    public String areaId;
    public String areaName;
    private boolean isDefault;
    private boolean isInternational;
    private boolean isTown;
    /**
     * Not stored in the table. It is set in memory and used only when the item is the location
     * city and has a valid location area.
     */
    LocationInfo mLocationInfo;
    
    @Deprecated
    public static String getTableCreateSQL() {
        // Creates every column named above, including isLocation and isauto, which
        // parseMenuItemCity does not read.
        return new StringBuffer().append("CREATE TABLE IF NOT EXISTS").append(" ").append("menu_citys").append(" ").append("(").append("_id").append(" ").append("INTEGER PRIMARY KEY").append(",").append("areaId").append(" ").append("TEXT").append(",").append("areaName").append(" ").append("TEXT").append(",").append("isLocation").append(" ").append("TEXT DEFAULT 'no'").append(",").append("isDefault").append(" ").append("INTEGER DEFAULT 0").append(",").append("international").append(" ").append("INTEGER DEFAULT 0").append(",").append("istown").append(" ").append("INTEGER DEFAULT 0").append(",").append("isauto").append(" ").append("INTEGER DEFAULT 0").append(",").append("sort").append(" ").append("INTEGER DEFAULT 0").append(")").toString();
    }
    
    public static String getTableCountSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT COUNT(*) FROM").append(" ").append("menu_citys");
        return sb.toString();
    }
    
    public static String getTableSelectSQL(String select, boolean isDistinct) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        if (isDistinct) {
            sb.append("DISTINCT ");
        }
        // A null, empty or "*" argument selects all columns; for example, ("areaId", true) yields
        // SELECT DISTINCT areaId FROM menu_citys.
        if (!TextUtils.isEmpty(select) && !select.equals("*")) {
            sb.append(select);
        } else {
            sb.append("*");
        }
        sb.append(" FROM ").append("menu_citys");
        return sb.toString();
    }
    
    public static String getUpdateSQL(String areaId, String extraConditions) {
        // The first argument is written as the column and the second as its quoted value, with no
        // WHERE clause. For example, ("isDefault", "0") yields UPDATE menu_citys SET isDefault =
        // '0', which sets every row.
        return new StringBuffer().append("UPDATE").append(" ").append("menu_citys").append(" SET ").append(areaId).append(" = '").append(extraConditions).append("'").toString();
    }
    
    public static String getTableDeleteSQL(String areaId, String extraConditions) {
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ").append("menu_citys");
        // Same argument order as getUpdateSQL, but used as a condition: ("areaId", "101") yields
        // DELETE FROM menu_citys WHERE areaId = '101'.
        sb.append(" WHERE ").append(areaId).append(" = '").append(extraConditions).append("'");
        return sb.toString();
    }
    
    /**
     * Reads the row the cursor is already positioned on; a null or closed cursor yields null.
     */
    public static MenuItemCity parseMenuItemCity(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        
        int idIndex = cursor.getColumnIndex(MC_ITEM_ID);
        int areaIdIndex = cursor.getColumnIndex(MC_ITEM_AREAID);
        int areaNameIndex = cursor.getColumnIndex(MC_ITEM_AREANAME);
        int isDefaultIndex = cursor.getColumnIndex(MC_ITEM_ISDEFAULT);
        int internationalIndex = cursor.getColumnIndex(MC_ITEM_INTERNATIONAL);
        
        MenuItemCity item = new MenuItemCity();
        item.setId(cursor.getInt(idIndex));
        item.setAreaId(cursor.getString(areaIdIndex));
        item.setAreaName(cursor.getString(areaNameIndex));
        // isDefault is true only for the text 1, compared ignoring case, so 0 or any other value
        // gives false.
        item.setDefault(cursor.getString(isDefaultIndex).equalsIgnoreCase("1"));
        
        String intlValue = cursor.getString(internationalIndex);
        // International accepts 1, true or yes; anything else, including null, gives false.
        if ("1".equals(intlValue) || "true".equals(intlValue) || "yes".equals(intlValue)) {
            item.setInternational(true);
        } else {
            item.setInternational(false);
        }
        
        // Wrapped so that a failure reading istown leaves isTown at false instead of failing the
        // whole parse.
        try {
            int istownIndex = cursor.getColumnIndex(MC_ITEM_ISTOWN);
            if ("1".equals(cursor.getString(istownIndex))) {
                item.setTown(true);
            } else {
                item.setTown(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return item;
    }
    
    public static ContentValues getInsertContentValues(MenuItemCity city) {
        if (city == null) {
            return null;
        }
        
        // _id, isDefault and sort are left out, so an insert takes the table defaults: a new
        // rowid, not default, and sort 0.
        ContentValues values = new ContentValues();
        values.put(MC_ITEM_AREAID, city.getAreaId());
        values.put(MC_ITEM_AREANAME, city.getAreaName());
        values.put(MC_ITEM_INTERNATIONAL, city.isInternational() ? 1 : 0);
        values.put(MC_ITEM_ISTOWN, city.isTown() ? 1 : 0);
        
        return values;
    }
    
    public static String getUpdateSortSQL(String areaId, int sortOrder) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("menu_citys");
        builder.append(" SET ").append("sort");
        builder.append("=").append(sortOrder);
        builder.append(" WHERE ").append("areaId");
        // For example, ("L_101", 3) yields UPDATE menu_citys SET sort=3 WHERE areaId='L_101'.
        builder.append("=").append("'" + areaId + "'");
        return builder.toString();
    }
    
    public String getAreaId() {
        return this.areaId;
    }
    
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    
    public String getAreaName() {
        return this.areaName;
    }
    
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    public boolean isInternational() {
        return this.isInternational;
    }
    
    public void setInternational(boolean isInternational) {
        this.isInternational = isInternational;
    }
    
    public boolean isTown() {
        return this.isTown;
    }
    
    public void setTown(boolean town) {
        this.isTown = town;
    }
    
    public int getId() {
        return this._id;
    }
    
    public void setId(int id) {
        this._id = id;
    }
    
    public boolean isDefault() {
        return this.isDefault;
    }
    
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    
    public boolean isLocation() {
        // A null or empty id is never treated as the location city.
        if (!StringUtils.isNotEmpty(this.areaId)) {
            return false;
        }
        return this.areaId.startsWith("L_");
    }
    
    public String getRealAreaName() {
        int type = getRealNetAreaType();
        String id = String.valueOf(getRealNetAreaId());
        // Looks up the county by the derived id and type; returns null when the repository has no
        // match.
        DBChinaCounty county = AreaRepository.getInstance().getCounty(id, type);
        return county != null ? county.getName() : null;
    }
    
    public String getNetAreaId() {
        return AreaIdConverter.toNetAreaId(this.areaId);
    }
    
    public void setLocation(boolean isLocation) {
        if (!StringUtils.isNotEmpty(this.areaId)) {
            return;
        }
        // Each true call adds another prefix, so the id round-trips only when toggled between the
        // two states. false removes every L_ occurrence, turning L_101 back into 101.
        if (isLocation) {
            this.areaId = "L_" + this.areaId;
        } else {
            this.areaId = this.areaId.replace("L_", "");
        }
    }
    
    public String getRoad() {
        return mLocationInfo != null ? mLocationInfo.getRoad() : "";
    }
    
    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }
    
    public void setLocationInfo(LocationInfo info) {
        mLocationInfo = info;
    }
    
    public int getRealNetAreaId() {
        // For the location city with a valid location area, that area's own id wins; otherwise the
        // id comes from converting areaId. getRealNetAreaType follows the same rule for the type.
        if (isLocation() && hasRealLocationArea()) {
            return mLocationInfo.getLocationArea().getNetAreaId();
        }
        return NumberUtils.parseInt(getNetAreaId());
    }
    
    public int getRealNetAreaType() {
        if (isLocation() && hasRealLocationArea()) {
            return mLocationInfo.getLocationArea().getNetAreaType();
        }
        return getNetAreaType();
    }
    
    public int getNetAreaType() {
        // International is checked first, so an international town still gets type 1. Otherwise
        // towns, marked by the flag or by TownRegistry, get 3 and the rest get 2.
        if (isInternational()) {
            return 1;
        }
        return isNetTown() ? 3 : 2;
    }
    
    public boolean isNetTown() {
        return isTown || isCityTown();
    }
    
    public boolean isCityTown() {
        String id = getNetAreaId();
        return TownRegistry.getInstance().isCityTown(id);
    }
    
    public boolean hasRealLocationArea() {
        return DTOBaseModel.isValidate(mLocationInfo) && DTOBaseModel.isValidate(mLocationInfo.getLocationArea());
    }
    
    public String getFullAreaName() {
        String name = this.areaName;
        String road = getRoad();
        // Only the location city with a non-empty road shows it: name X and road Y give X Y. Other
        // items show the bare name.
        return isLocation() && StringUtils.isNotEmpty(road) ? name + " " + road : name;
    }
    
    public String getTableAreaId() {
        return AreaIdConverter.toTableAreaId(this.areaId);
    }
}
