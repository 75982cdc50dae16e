/*
 * Holds fully qualified class names of the weather home page fragments and adapters and one dialog
 * as String constants, which are implicitly public static final in an interface. Because they are
 * plain strings, nothing checks them at compile time, so each must be kept in step by hand with
 * the class it names whenever that class is renamed or moved.
 */
package com.zalrevio.base;

/**
 *@Description 存放App底层一些保留的页面类名
 */
public interface CommonClazzConstants {

    //天气主页相关

     String MAIN_WEATHER_PAGE_FRAG_CLASS_NAME = "com.zalrevio.homepage.MainOneDayWeatherFrag";
     /**
      * 开心天气的天气主页
      */
    String KAIXIN_WEATHER_PAGE_FRAG_CLASS_NAME = "com.zalrevio.homepage.KaiXinOneDayWeatherFrag";

     /**
      * This name points outside com.zalrevio, into the com.weathercyhl package.
      */
     String CYHL_WEATHER_PAGE_FRAG_CLASS_NAME = "com.weathercyhl.homepage.CyhlOneDayWeatherFragment";

     String TTTQ_WEATHER_PAGE_FRAG_CLASS_NAME="com.zalrevio.homepage.TTTQWeatherPageFrag";

    String KAIXIN_FISH_RULE_FOE_OLD_USER_CLASS_NAME = "com.zalrevio.homepage.FishRuleForOldUserDialog";

    String KAIXIN_24_HOUR_WEATHER_ADAPTER = "com.zalrevio.homepage.adapter.Kx24HourWeatherAdapter";

    String TTTQ_HOUR_ADAPTER_CLASS_NAME="com.zalrevio.homepage.adapter.TTTQHourAdapter";

    String TTTQ_FIFTEEN_DAYS_WEA_TREND_ADAPTER_CLASS_NAME="com.zalrevio.homepage.adapter.TTTQFifteenDaysWeaTrendAdapter";
    String  TTTQ_TABFIFTEE_NDAYS_FRAGMENT_CLASS_NAME="com.zalrevio.homepage.fifteen.TTTQTabFifteenDaysFragment";




}
