package com.zalrevio.hourdetail.adapater;

import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.view.RecyclerViewPlus;

import java.util.List;

/**
 * Adapter of an hourly strip; each flavour of the app has its own.
 */
public abstract class HourBaseAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {

    public abstract void setHourData(List<DTOHourData> listData, boolean isDetail);
}
