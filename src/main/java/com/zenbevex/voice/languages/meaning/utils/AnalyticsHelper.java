/*
 * Holds fixed event-name strings for the mic buttons, the translate action and text translation.
 */
package com.zenbevex.voice.languages.meaning.utils;

public class AnalyticsHelper {

    public static final String INDEX_LEFT_MIC_EVENT="Index_left_mic";
    public static final String INDEX_RIGHT_MIC_EVENT="Index_right_mic";
    public static final String INDEX_TRANSLATE_EVENT="Index_translate";
    public static final String TEXT_TRANSLATE_EVENT="Text_Translate";
    private static AnalyticsHelper analyticsHelper = null;
}
