package com.welratia.cardiy.adapter.sellcar.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.welratia.cardiy.adapter.center.brand.decoration.SectionItemDecoration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Section headers for the car types of getListByYear. Each result object holds one section: a key
 * (the section name) with its array of car types, beside "downPrice". The adapter lists the arrays
 * one after another, so each item's section is its array's key.
 */
public class IndexCarTypeSectionItemDecoration extends SectionItemDecoration {
    private final List<String> mSections;

    public IndexCarTypeSectionItemDecoration(Context context, JSONArray data) {
        this(context, sections(data));
    }

    private IndexCarTypeSectionItemDecoration(Context context, List<String> sections) {
        super(context, sections);
        mSections = sections;
    }

    private static List<String> sections(JSONArray data) {
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.equals("downPrice", key)) {
                    JSONArray items = object.optJSONArray(key);
                    for (int j = 0; items != null && j < items.length(); j++) {
                        sections.add(key);
                    }
                    break;
                }
            }
        }
        return sections;
    }

    @Override
    protected String getSection(int position) {
        return mSections.get(position);
    }
}
