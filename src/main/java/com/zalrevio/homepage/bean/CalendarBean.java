package com.zalrevio.homepage.bean;

import com.zalrevio.data.remote.model.DTOCalendarInfo;

/**
 * A day of the almanac (the server's getNongli answer): the date, the lunar date, and what suits
 * and what to avoid.
 */
public class CalendarBean extends DTOCalendarInfo.DTOCalendar {
}
