/*
 * Compound row view inflated from item_check, with a left icon and title, right content text and a
 * right icon. The attribute constructor only reads XML attributes into fields. onFinishInflate,
 * which runs after XML inflation, then looks up the child views and applies those fields. Each
 * setter updates its child view when that view has been found, and the text and size setters also
 * store the value in the field.
 */
package com.welrelin.mall.base.customControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.mall.R;

/**
 * item 组合控件
 */
public class ItemCheck extends RelativeLayout {

    private TextView mLeftTitleTV;
    private ImageView mLeftTitleIcon;
    private TextView mRightContentTV;
    private ImageView mRightTitleIcon;
    /**
     * 左侧 标题
     */
    private String titleText;
    /**
     * 右侧 内容
     */
    private String contentText;
    /**
     * 左侧标题字体大小
     */
    private float titleTextSize = 0.0f;
    /**
     * 右侧内容字体大小
     */
    private float contentTextSize = 0.0f;
    /**
     * 左侧icon 的 Id
     */
    private int leftIconId;
    private int rightIconId;

    public ItemCheck(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Instances created in code never get onFinishInflate, so the child views are looked up
        // here; no attribute values are applied.
        inflater.inflate(R.layout.item_check, this, true);
        mLeftTitleTV = findViewById(R.id.item_title);
        mLeftTitleIcon = findViewById(R.id.item_icon);
        mRightContentTV = findViewById(R.id.right_content_tv);
        mRightTitleIcon = findViewById(R.id.arrow_right_iv);
    }

    public ItemCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_check, this, true);

        // The fields still hold their defaults at this point, so each guard below passes and every
        // attribute is read from XML.
        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ItemCheck);
        if (TextUtils.isEmpty(titleText)) {
            titleText = ta.getString(R.styleable.ItemCheck_item_left_title);
        }
        if (TextUtils.isEmpty(contentText)) {
            contentText = ta.getString(R.styleable.ItemCheck_item_right_content);
        }
        if (titleTextSize == 0.0f) {
            // getDimension returns pixels, and dividing by scaledDensity converts back to sp for
            // COMPLEX_UNIT_SP: 16sp at scaledDensity 3 gives 48px, then 16 again. A missing
            // attribute yields 0, which keeps the layout's own size.
            titleTextSize = ta.getDimension(R.styleable.ItemCheck_item_left_title_size,
                    0.0f) / getResources().getDisplayMetrics().scaledDensity;
        }
        if (contentTextSize == 0.0f) {
            contentTextSize = ta.getDimension(R.styleable.ItemCheck_item_right_content_size,
                    0.0f) / getResources().getDisplayMetrics().scaledDensity;
        }
        if (leftIconId == 0) {
            // 0 means no icon was given; onFinishInflate then hides the left icon but leaves the
            // right icon as the layout defines it.
            leftIconId = ta.getResourceId(R.styleable.ItemCheck_item_left_icon,
                    0);
        }
        if (rightIconId == 0) {
            rightIconId = ta.getResourceId(R.styleable.ItemCheck_item_right_icon,
                    0);
        }

        // Returns the TypedArray for reuse; it must not be read after this.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookup is repeated here because the attribute constructor does not find the child views.
        mLeftTitleTV = findViewById(R.id.item_title);
        mLeftTitleIcon = findViewById(R.id.item_icon);
        mRightContentTV = findViewById(R.id.right_content_tv);
        mRightTitleIcon = findViewById(R.id.arrow_right_iv);

        mLeftTitleTV.setText(titleText);
        mRightContentTV.setText(contentText);
        if(titleTextSize >0) {
            mLeftTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }

        if(contentTextSize >0) {
            mRightContentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }

        if (leftIconId > 0) {
            mLeftTitleIcon.setImageResource(leftIconId);
        } else {
            mLeftTitleIcon.setVisibility(GONE);
        }
        if (rightIconId > 0) {
            mRightTitleIcon.setImageResource(rightIconId);
        }

    }


    public void setLeftTitleName(String title) {
        if (mLeftTitleTV != null) {
            mLeftTitleTV.setText(title);
        }
        this.titleText = title;
    }


    public void setRightContentName(String rightContent) {
        if (mRightContentTV != null) {
            mRightContentTV.setText(rightContent);
        }
        this.contentText = rightContent;

    }

    /**
     * Only hides the content; setRightContentName does not make it visible again.
     */
    public void setRightContentNoName() {
        if (mRightContentTV != null) {
            mRightContentTV.setVisibility(GONE);
        }

    }

    /**
     * 设置左侧标题字体大小
     */
    public void setLeftTitleSize(float titleTextSize) {
        // Sizes are in sp, the same unit the attribute constructor stores.
        if (mLeftTitleTV != null) {
            mLeftTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
        }
        this.titleTextSize = titleTextSize;
    }

    /**
     * 设置右侧内容字体大小
     */
    public void setRightContentNameSize(float rightTextSize) {
        if (mRightContentTV != null) {
            mRightContentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,rightTextSize);
        }
        this.contentTextSize = rightTextSize;
    }

    public void setLeftTitleNoIcon() {
        if (mLeftTitleIcon != null) {
            mLeftTitleIcon.setVisibility(GONE);
        }

    }

    /**
     * Unlike the text setters, the drawable is not stored, so it takes effect only if the child
     * view already exists.
     */
    public void setLeftTitleIcon(Drawable leftDrawable) {
        if (mLeftTitleIcon != null) {
            mLeftTitleIcon.setImageDrawable(leftDrawable);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightTitleIcon(int visibility) {
        if (mRightTitleIcon != null) {
            mRightTitleIcon.setVisibility(visibility);
        }

    }

}
