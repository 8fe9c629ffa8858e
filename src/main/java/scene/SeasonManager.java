/*
 * Holds named season date ranges in static state shared by the whole process, and answers whether
 * the current date falls inside one. loadSeasons must succeed first; until then isInSeason returns
 * false for every name. The current date comes from the calendar that
 * ScrollingWallpaper.getCalendar() returns.
 */
package scene;

import logging.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SeasonManager {

    /**
     * Keyed by season name; loading the same name again replaces the earlier range.
     */
    private final static HashMap<String,Season> seasons = new HashMap<>();
    private static boolean loaded = false;
    private static HashMap<String, Boolean> cache = new HashMap<>();

    public static boolean isInSeason(String seasonId) {
        if (!loaded) {
            return false;
        }
        if (!seasons.containsKey(seasonId)) {
            return false;
        }

        // A cached entry wins over the date check, and a null value counts as out of season.
        if (cache.containsKey(seasonId)) {
            Boolean ret = cache.get(seasonId);
            if (ret!=null) {
                return ret.booleanValue();
            } else {
                return false;
            }
        }

        Season season = seasons.get(seasonId);
        if (season==null) {
            return false;
        }
        // dates are compared as month * 31 + day, with 1-based months
        int currentDay = (ScrollingWallpaper.getCalendar().get(Calendar.MONTH) + 1) * 31 + ScrollingWallpaper.getCalendar().get(Calendar.DAY_OF_MONTH);
        int start = season.start.month*31 + season.start.day;
        int end = season.end.month*31 + season.end.day;
        // Example: start 12-1 gives 373 and end 1-15 gives 46; end is lower, so the range wraps,
        // and January 10 (41) is inside while March 1 (94) is not.
        if (end<start) {
            return (currentDay >= start || currentDay <= end);
        } else {
            return (currentDay >= start && currentDay <= end);
        }
    }

    /**
     * On JSONException it prints the trace and returns false, keeping seasons already added in
     * this call; a non-numeric part or a string without '-' throws unchecked instead.
     */
    public static boolean loadSeasons(JSONObject jsonSeasons) {
        Logger.info("loadSeasonsFromJSON");
        try {
            Iterator seasonIter = jsonSeasons.keys();
            while (seasonIter.hasNext()) {
                String seasonName = (String) seasonIter.next();
                JSONObject jsonSeason = jsonSeasons.getJSONObject(seasonName);
                String start = jsonSeason.getString("start");
                String end = jsonSeason.getString("end");
                Logger.info("Adding season "+seasonName+" for "+start+" - "+end);

                int startMonth = Integer.parseInt(start.split("-")[0]);
                int startDay = Integer.parseInt(start.split("-")[1]);
                int endMonth = Integer.parseInt(end.split("-")[0]);
                int endDay = Integer.parseInt(end.split("-")[1]);
                Season season = new Season(startMonth, startDay, endMonth, endDay);

                seasons.put(seasonName, season);
            }
            loaded = true;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

}
