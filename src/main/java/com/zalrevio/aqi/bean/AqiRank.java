/*
 * One row of the AQI ranking, with no setters: AqiRankRepository.parseRanks fills these fields
 * from the server's JSON.
 */
package com.zalrevio.aqi.bean;

/**
 * A city in the national AQI ranking.
 */
public class AqiRank {

    private String id;
    private String cityName;
    private String prov;
    private String aqi;
    private int rank;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProv() {
        return prov;
    }

    public String getAqi() {
        return aqi;
    }

    public int getRank() {
        return rank;
    }
}
