package com.pridavio.nep.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that turns web addresses and phone numbers in its text into tappable links on every
 * setText, and "#tags" too when hashtag detection is on. A tap on a link goes to the
 * LinkTextCallback when one is set; without one, web and phone links open as usual and hashtags
 * do nothing.
 */
public class LinkDetectTextView extends TextView {

    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    public interface LinkTextCallback {
        void onLinkTextClicked(String linkText);
    }

    private boolean detectHashTags;
    private LinkTextCallback linkTextCallback;

    public LinkDetectTextView(Context context) {
        super(context);
    }

    public LinkDetectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkDetectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect on the next setText.
     */
    public void setDetectHashTags(boolean detectHashTags) {
        this.detectHashTags = detectHashTags;
    }

    public void setLinkTextCallback(LinkTextCallback linkTextCallback) {
        this.linkTextCallback = linkTextCallback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }

        SpannableString spannable = new SpannableString(text);
        boolean hasLinks = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

        // Swap each Linkify span for one that asks the callback first.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new CallbackUrlSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        for (HashTagSpan span : spannable.getSpans(0, spannable.length(), HashTagSpan.class)) {
            spannable.removeSpan(span);
        }
        if (detectHashTags) {
            Matcher matcher = HASHTAG.matcher(spannable);
            while (matcher.find()) {
                // Skip tags inside a web link, e.g. "page#part".
                if (spannable.getSpans(matcher.start(), matcher.end(), URLSpan.class).length > 0) continue;
                spannable.setSpan(new HashTagSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasLinks = true;
            }
        }

        super.setText(spannable, BufferType.SPANNABLE);

        if (hasLinks) {
            MovementMethod movementMethod = getMovementMethod();
            if (!(movementMethod instanceof LinkMovementMethod)) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private class CallbackUrlSpan extends URLSpan {

        CallbackUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (linkTextCallback != null) {
                linkTextCallback.onLinkTextClicked(getURL());
            } else {
                super.onClick(widget);
            }
        }
    }

    private class HashTagSpan extends ClickableSpan {

        private final String tag;

        HashTagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (linkTextCallback != null) {
                linkTextCallback.onLinkTextClicked(tag);
            }
        }
    }
}
