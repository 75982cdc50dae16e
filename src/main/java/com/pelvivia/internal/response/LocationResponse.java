/*
 * Holds the server's answer to an IP location lookup, with WlbJsonAlias naming the JSON key for
 * each field. WlbIpUtils saves province, city and county from data only when success is true and
 * data is non-null.
 */
package com.pelvivia.internal.response;

import com.pelvivia.annotations.WlbJsonAlias;

/**
 * <p>
 * Description: 返回ip定位信息bean
 * </p>
 */

public class LocationResponse extends BaseResponse{
    @WlbJsonAlias("data")
    public IpLocationData data;
    @WlbJsonAlias("errorCode")
    public String errorCode;
    @WlbJsonAlias("errorMessage")
    public String errorMessage;
    @WlbJsonAlias("success")
    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    public static class IpLocationData extends BaseResponse {
        @WlbJsonAlias("areaId")
        public int areaId;
        @WlbJsonAlias("city")
        public String city;
        @WlbJsonAlias("country")
        public String country;
        @WlbJsonAlias("county")
        public String county;
        @WlbJsonAlias("province")
        public String province;
    }
}
