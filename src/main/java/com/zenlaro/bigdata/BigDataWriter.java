package com.zenlaro.bigdata;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlaro.bigdata.io.RestClient;
import com.zenlaro.bigdata.io.SendTask;
import com.zenlaro.bigdata.io.object.DataItem;
import com.zenlaro.bigdata.io.object.Keyword;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reports one item for the device: it is sent at once, and kept in the queue when that fails.
 * With collection turned off (disabled) nothing is written.
 */
public class BigDataWriter {
    /** Shorter words say nothing about the content. */
    private static final int MIN_KEYWORD_LENGTH = 3;

    private final String deviceId;
    private final boolean disabled;

    public BigDataWriter(Context context, String deviceId, boolean disabled) {
        this.deviceId = deviceId;
        this.disabled = disabled;
    }

    /**
     * The distinct words of the content, lower case, in the order they first appear.
     */
    public List<Keyword> extractKeywords(String content) {
        final List<Keyword> keywords = new ArrayList<Keyword>();

        if (content == null) {
            return keywords;
        }

        final Set<String> words = new LinkedHashSet<String>();

        for (final String word : content.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() >= MIN_KEYWORD_LENGTH) {
                words.add(word);
            }
        }

        for (final String word : words) {
            keywords.add(new Keyword(word));
        }

        return keywords;
    }

    public void insert(Context context, DataItem item, BigDataType type) {
        if (disabled || item == null || type == null) {
            return;
        }

        new SendTask(context, type, new Gson(), new RestClient(context), item,
                null, deviceId, null, null, false).execute();
    }
}
