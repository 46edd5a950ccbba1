package com.obsalio.bbclearningenglish.utils;

import com.google.gson.reflect.TypeToken;

/**
 * The type of the hour stats, an int[] of 24 counts.
 */
public class HourUtils$1 extends TypeToken<int[]> {
}
