/*
 * Turns text with JSON link objects embedded in braces into a SpannableString. Each brace group
 * that fastjson can parse into an IntentType is replaced by "#desc#" for type 1 or "@desc"
 * otherwise. When clicks are enabled, the label is covered with an IntentClickSpan that opens the
 * square detail or user home page. The text is first split into a list of plain strings and
 * IntentType objects. It is then rebuilt while recording each label's start and end in the new
 * text, and spans are set from those positions last.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.net.model.square.ContentPosition;
import com.fenterel.totoro.data.net.model.square.IntentType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跳转连接解析组件
 */
public class IntentLinkUtils {

    public static SpannableString parseIntentLinks(String text, boolean enableClick, Context context) {
        return parseIntentLinks(text, enableClick, context, null);
    }

    public static SpannableString parseIntentLinks(String text, boolean enableClick, Context context, IntentType currentIntent) {
        List<Object> contentList = new ArrayList<>();
        List<ContentPosition> contentPositionList = new ArrayList<>();

        //匹配 {} 这个东西
        Pattern p = Pattern.compile("\\{([^}]*)\\}");
        // The pattern runs from '{' to the first '}', so a nested object ends the match early and
        // its parse then fails.
        Matcher m = p.matcher(text);
        int lastEnd = 0;
        ContentPosition position;

        while (m.find()) {
            String js = m.group();
            int start = m.start();
            IntentType linkIntent;
            try {
                linkIntent = JSON.parseObject(js, IntentType.class);
            } catch (Exception e) {
                // A group that fails to parse is skipped without moving lastEnd, so its raw text
                // stays in the output as part of the next preceding string or the tail.
                continue;
            }
            // This is the text between the previous link (or the start) and this one; it is empty
            // when two links are adjacent.
            String preStr = text.substring(lastEnd, start);

            contentList.add(preStr);
            contentList.add(linkIntent);
            lastEnd = m.end();
        }

        // Adds the text after the last link. With no link at all, contentList stays empty and the
        // text is returned unchanged; a brace-free text is the common case.
        if (!contentList.isEmpty() && lastEnd < text.length()) {
            //有尾巴
            String lastStr = text.substring(lastEnd, text.length());
            contentList.add(lastStr);
        }

        SpannableString ss;

        // Empty only when nothing matched, because every match adds two entries.
        if (CollectionUtils.isEmpty(contentList)) {
            ss = new SpannableString(text);
        } else {
            // Example: "hi {A} ok", where A parses with type 1 and desc "cats", becomes "hi #cats#
            // ok" with a link position from 3 to 9.
            String newText = "";
            for (Object o : contentList) {
                if (o instanceof String) {
                    newText += o.toString();
                } else {
                    IntentType intentType = (IntentType) o;
                    position = new ContentPosition();
                    String desc;
                    if (intentType.type == 1) {
                        //#话题#
                        desc = "#" + intentType.desc + "#";
                    } else {
                        //@用户
                        desc = "@" + intentType.desc;
                    }
                    // Positions are measured in newText, not the original text, because each brace
                    // group is replaced by a label of different length.
                    position.startIndex = newText.length();
                    position.endIndex = newText.length() + desc.length();
                    position.intentType = intentType;
                    contentPositionList.add(position);
                    newText += desc;
                }
            }

            ss = new SpannableString(newText);
            if (enableClick) {
                //设置点击事件
                for (int i = 0; i < contentPositionList.size(); i++) {
                    position = contentPositionList.get(i);
                    // SPAN_INCLUSIVE_EXCLUSIVE keeps the end exclusive, which matches endIndex
                    // pointing one past the label.
                    ss.setSpan(new IntentClickSpan(position.intentType, context, currentIntent),
                            position.startIndex, position.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ss;
    }

    /**
     * Holds the link's target and, if given, the page currently shown, so a click that would
     * reopen that same page does nothing.
     */
    static class IntentClickSpan extends ClickableSpan {
        private IntentType intentType;
        private Context context;
        private IntentType currentIntent;

        public IntentClickSpan(IntentType intentType, Context context, IntentType currentIntent) {
            this.intentType = intentType;
            this.context = context;
            this.currentIntent = currentIntent;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Applies a fixed link color with no underline, over the defaults that super sets.
            ds.setColor(Color.parseColor("#4776AA"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Navigates only when there is no current page, or when the link differs from it in
            // type or id.
            if (currentIntent == null || intentType.type != currentIntent.type || intentType.id != currentIntent.id) {
                // Only types 1 and 2 navigate. Other types render as "@desc" but do nothing on
                // click, and type 2 also renders with "@".
                switch (intentType.type) {
                    case 1:
                        //详情
                        SquareDetailActivity_.builder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).squareId(intentType.id).start();
                        break;
                    case 2:
                        //用户个人页
                        SquareUserHomeActivity_.builder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).userId(intentType.id).start();
                        break;
                }
            }
        }
    }
}
