package com.melnonex.canadaimmigration.util;

import android.content.Context;

import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;

public class QueryOptimUtil {
    /**
     * The date that VideoDataProvider reports for the stored videos, or 0 when none is stored.
     */
    public static Long getMaxUpdateVideo(Context context) {
        String date = VideoDataProvider.getInstance(context).getMaxVideoDate();
        return date == null ? 0L : Long.valueOf(date);
    }
}
