// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls; pure Java, no resources or XML attributes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classic header: an arrow (or a spinner while refreshing) beside a status line and the time
 * of the last successful refresh, written with the format given to setTimeFormat.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    private final TextView arrowView;
    private final ProgressBar progressView;
    private final TextView titleText;
    private final TextView lastUpdateText;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    /**
     * This starts as the creation time and lives only in this view. The library keeps the last
     * update time in the app's shared preferences, so it lasts across launches.
     */
    private Date lastUpdateTime = new Date();

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int gap = dp(10);

        // The arrow is a text character here. The library draws it as an image that rotates as the
        // state changes.
        arrowView = new TextView(context);
        arrowView.setText("\u2193");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrowView.setTextColor(0xff666666);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(dp(20), dp(20)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setText(REFRESH_HEADER_PULLING);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(0xff666666);
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastUpdateText.setTextColor(0xff7c7c7c);
        texts.addView(titleText);
        texts.addView(lastUpdateText);
        LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = gap;
        addView(texts, textsParams);
        showLastUpdateTime();
    }

    /** How the last update time is written; the header shows it at once. */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdateTime();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        setBackgroundColor(colors[0]);
        int accent = colors.length > 1 ? colors[1] : (colors[0] == Color.WHITE ? 0xff666666 : Color.WHITE);
        arrowView.setTextColor(accent);
        titleText.setTextColor(accent);
        lastUpdateText.setTextColor(Color.argb(0xaa, Color.red(accent), Color.green(accent), Color.blue(accent)));
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                showArrow("\u2193", REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                showArrow("\u2191", REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                arrowView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                titleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case RefreshFinish:
                progressView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
                titleText.setText(REFRESH_HEADER_FINISH);
                lastUpdateTime = new Date();
                showLastUpdateTime();
                break;
            default:
                // None keeps the last text while the header slides away.
                break;
        }
    }

    private void showArrow(String arrow, String title) {
        progressView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        arrowView.setText(arrow);
        titleText.setText(title);
    }

    private void showLastUpdateTime() {
        String text = timeFormat.format(lastUpdateTime);
        lastUpdateText.setText(text);
        lastUpdateText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
