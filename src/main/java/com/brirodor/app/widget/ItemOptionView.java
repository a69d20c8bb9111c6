/*
 * Builds a settings-style row by inflating a fixed layout into a FrameLayout and exposing setters
 * for its icon, title, content text, trailing arrow and required marker. Every constructor first
 * runs initView to inflate and look up the child views. The XML constructors then run initArrts,
 * which depends on that order because it uses mContext and the child fields set there. Styled
 * attributes also configure an optional bottom divider whose size, color and insets are stored in
 * fields and painted in onDraw. The required flag is held only as the marker's visibility, which
 * both setRequired and isRequired use.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * 描    述：自定义item
 */
public class ItemOptionView extends FrameLayout {

    protected TextView isRequired;
    protected ImageView ivIcon;
    protected LinearLayout titleWidth;
    protected TextView title;
    protected TextView content;
    protected ImageView ivRight;

    protected View rootView;

    /**
     * Divider stroke thickness in pixels. Zero is the default and the value for instances created
     * in code, and it means onDraw paints no divider; only styled attributes set the divider
     * fields.
     */
    private int splitLineHeight = 0;

    private int splitLineColor = 0;

    /**
     * Horizontal insets in pixels: the divider runs from splitLineLeft to the view width minus
     * splitLineRight.
     */
    private int splitLineLeft;

    private int splitLineRight;

    private View splitLineView;

    private Context mContext;

    public ItemOptionView(Context context) {
        super(context);
        initView();
    }

    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initArrts(attrs);
    }

    public ItemOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initArrts(attrs);
    }

    private void initArrts(AttributeSet attrs) {
        // Attributes are read by positional index into R.styleable.ItemOptionView, so each index
        // must match that styleable's order. Most reads fall back to the child view's current
        // value when the attribute is absent.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ItemOptionView);

        int iconRes = typedArray.getResourceId(6, 0);
        // The icon is only shown when a resource is given; otherwise its visibility stays as the
        // inflated layout sets it.
        if (iconRes > 0) {
            ivIcon.setImageResource(iconRes);
            ivIcon.setVisibility(View.VISIBLE);
        }

        String titleStr = typedArray.getString(16);
        title.setText(titleStr);
        title.setTextColor(typedArray.getColor(17, title.getTextColors().getDefaultColor()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(18, title.getTextSize()));

        String contentStr = typedArray.getString(0);
        content.setText(contentStr);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(3, content.getTextSize()));
        content.setTextColor(typedArray.getColor(1, content.getTextColors().getDefaultColor()));
        String contentHint = typedArray.getString(4);

        content.setHint(contentHint);
        content.setHintTextColor(typedArray.getColor(5, content.getHintTextColors().getDefaultColor()));

        int itemRightIcon = typedArray.getResourceId(9, R.drawable.ic_angle_right);
        ivRight.setImageResource(itemRightIcon);
        // Unless set, the arrow tint reuses the content hint color, so the arrow matches the hint
        // text.
        ivRight.setColorFilter(typedArray.getColor(10, content.getHintTextColors().getDefaultColor()), PorterDuff.Mode.SRC_ATOP);

        ViewGroup.LayoutParams layoutParams = ivRight.getLayoutParams();
        // The arrow is kept square, and when the size attribute is missing the fallback is 20 raw
        // pixels, not dp.
        layoutParams.width = (int) typedArray.getDimension(11, 20.0F);
        layoutParams.height = layoutParams.width;
        ivRight.setLayoutParams(layoutParams);
        if (!typedArray.getBoolean(8, true)) {
            ivRight.setVisibility(GONE);
        }
        splitLineHeight = typedArray.getDimensionPixelSize(13, 0);
        splitLineColor = typedArray.getColor(12, 0xffb2b2b2);
        splitLineLeft = typedArray.getDimensionPixelSize(14, 0);
        splitLineRight = typedArray.getDimensionPixelSize(15, 0);

        setRequired(typedArray.getBoolean(7, false));
        ViewGroup.LayoutParams layoutParams1 = titleWidth.getLayoutParams();
        layoutParams1.width = typedArray.getDimensionPixelSize(19, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleWidth.setLayoutParams(layoutParams1);

        content.setGravity(typedArray.getInt(2, Gravity.RIGHT));//居右显示 默认
        typedArray.recycle();
        // The white background is applied after the super constructor has read XML attributes, so
        // it replaces any background set in the layout.
        setBackgroundColor(0xffffffff);
    }

    private void initView() {
        mContext = getContext();
        rootView = View.inflate(mContext, R.layout.item_option_view, this);

        ivIcon = rootView.findViewById(R.id.iv_icon);
        title = rootView.findViewById(R.id.title);
        content = rootView.findViewById(R.id.content);
        ivRight = rootView.findViewById(R.id.iv_right);
        isRequired = rootView.findViewById(R.id.isRequired);
        titleWidth = rootView.findViewById(R.id.titleWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        Paint paint = new Paint();
        if (splitLineHeight > 0) {
            paint.setColor(splitLineColor);
            paint.setStrokeWidth(splitLineHeight);
            // The line is centered half a stroke above the bottom edge so the stroke stays inside
            // the view; e.g. height 100 and stroke 3 give ceil(1.5) = 2 and lineY 98.
            int lineY = height - (int) Math.ceil(splitLineHeight / 2.0F);
            //画分割线
            canvas.drawLine(splitLineLeft, lineY, width - splitLineRight, lineY, paint);
        }
        // The divider is painted before super.onDraw; children are drawn afterwards in
        // dispatchDraw and can cover it.
        super.onDraw(canvas);
    }


    public void setRequired(boolean required) {
        if (required) {
            isRequired.setVisibility(View.VISIBLE);
        } else {
            isRequired.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the state back from the marker's visibility, so it reflects the last setRequired call
     * or the XML attribute.
     */
    public boolean isRequired() {
        return isRequired.getVisibility() == View.VISIBLE;
    }

    /**
     * Setting an icon in code always makes the icon view visible.
     */
    public void setIcon(Drawable icon) {
        ivIcon.setImageDrawable(icon);
        ivIcon.setVisibility(View.VISIBLE);
    }

    public void setIcon(int icon) {
        ivIcon.setImageResource(icon);
        ivIcon.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int titleColor) {
        title.setTextColor(titleColor);
    }

    /**
     * Unlike the XML sizes, which are applied in pixels, this value goes through
     * TextView.setTextSize(float) and is read as scaled pixels (sp).
     */
    public void setTitleSize(float textSize) {
        title.setTextSize(textSize);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    /**
     * Same unit as setTitleSize: scaled pixels, not the pixel sizes used for XML attributes.
     */
    public void setContentSize(float textSize) {
        content.setTextSize(textSize);
    }


    public void setContentHint(CharSequence hint) {
        content.setHint(hint);
    }

    public void setContentHintColor(int hintColor) {
        content.setHintTextColor(hintColor);
    }

}
