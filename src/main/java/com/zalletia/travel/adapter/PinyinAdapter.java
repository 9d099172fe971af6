/*
 * Builds an expandable list of names grouped by their pinyin initial. The constructor passes the
 * names to AssortPinyinList, which buckets them with an ICU AlphabeticIndex and stores the
 * non-empty groups, each sorted, in a HashList of parallel key and value lists indexed by group
 * position. Every adapter method reads that HashList by position. Rows are plain TextViews built
 * in code, with padding scaled by screen density. The grouping is computed once in the
 * constructor, so a different name list needs a new adapter.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.icu.text.AlphabeticIndex;
import android.icu.text.Collator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按拼音首字母分组的列表: one group per initial (A-Z, then "#" for the rest), each holding its
 * names in pinyin order. The initial comes from ICU's Chinese alphabetic index (Android 7+).
 */
public class PinyinAdapter extends BaseExpandableListAdapter {

    private Context context;
    private AssortPinyinList assort;
    private float density;

    public PinyinAdapter(Context context, List<String> strList) {
        this.context = context;
        // Cached so that newRow can turn its dp paddings into pixels.
        density = context.getResources().getDisplayMetrics().density;
        assort = new AssortPinyinList(strList);
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions index the lists directly, so a position outside 0 to getGroupCount() minus one
        // throws.
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getKeyIndex(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their own group, so children of different groups can
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Styling is applied only when a new row is built; a recycled row keeps its colors and
        // only has its text rewritten.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = newRow(14);
            textView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            textView.setTextColor(Color.parseColor("#888888"));
        }
        textView.setText(assort.getHashList().getKeyIndex(groupPosition));
        // Groups stay open: a tap on the initial does not fold them.
        textView.setClickable(true);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = newRow(16);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText((String) getChild(groupPosition, childPosition));
        return textView;
    }

    private TextView newRow(int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // With density 2.0, 16 dp becomes 32 px and 8 dp becomes 16 px; the int cast truncates, so
        // density 1.75 gives 28 and 14.
        int horizontal = (int) (16 * density);
        int vertical = (int) (8 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        // AbsListView.LayoutParams is used because the rows sit in an ExpandableListView, which is
        // a ListView subclass.
        textView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The names sorted into initials.
     */
    public static class AssortPinyinList {

        /**
         * Filled once by the constructor, in display order.
         */
        private HashList hashList = new HashList();

        AssortPinyinList(List<String> names) {
            // getBucketIndex returns a position in this same label list, so the labels and the
            // lookups must come from one index instance.
            AlphabeticIndex<String> index = new AlphabeticIndex<String>(Locale.CHINESE);
            List<String> labels = index.getBucketLabels();
            Map<String, List<String>> groups = new HashMap<String, List<String>>();
            for (String name : names) {
                String label = labels.get(index.getBucketIndex(name));
                // Any label other than a single letter A to Z, such as a multi-character or symbol
                // label, goes into "#". For example "B" stays "B" and "…" becomes "#".
                String key = label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z' ? label : "#";
                List<String> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<String>();
                    groups.put(key, group);
                }
                group.add(name);
            }
            // The HashMap has no order, so each group is sorted with this collator and the group
            // order comes from the loop below.
            Collator collator = Collator.getInstance(Locale.CHINESE);
            // Walking A to Z and then "#" fixes the display order no matter how the map iterates.
            for (char c = 'A'; c <= 'Z'; c++) {
                addGroup(String.valueOf(c), groups, collator);
            }
            addGroup("#", groups, collator);
        }

        private void addGroup(String key, Map<String, List<String>> groups, Collator collator) {
            List<String> group = groups.get(key);
            // Letters without names are skipped, so positions count only non-empty initials. For
            // example, names only under A and C put A at 0 and C at 1.
            if (group != null) {
                // Sorts in place, and that same list object is what the adapter later reads.
                Collections.sort(group, collator);
                hashList.add(key, group);
            }
        }

        public HashList getHashList() {
            return hashList;
        }
    }

    /**
     * Initials in display order, each with its names.
     */
    public static class HashList {

        /**
         * The two lists are parallel: index i of each belongs to the same group, and add keeps
         * them aligned by appending to both.
         */
        private final List<String> keys = new ArrayList<String>();
        private final List<List<String>> values = new ArrayList<List<String>>();

        void add(String key, List<String> names) {
            keys.add(key);
            values.add(names);
        }

        public int size() {
            return keys.size();
        }

        public String getKeyIndex(int index) {
            return keys.get(index);
        }

        /**
         * Returns the stored list itself, so changes made to it show up in the adapter.
         */
        public List<String> getValueListIndex(int index) {
            return values.get(index);
        }

        /**
         * Group position of the initial, or -1 when no name starts with it.
         */
        public int indexOfKey(String key) {
            return keys.indexOf(key);
        }
    }
}
