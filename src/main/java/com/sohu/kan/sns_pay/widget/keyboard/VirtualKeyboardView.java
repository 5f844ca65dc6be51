/*
 * A RelativeLayout that inflates a 12-key grid and a back bar, and builds the key list from
 * keyboardType. Grid taps are forwarded to an OnKeyboardClickListener, and the attach methods wire
 * that listener to a target through VirtualKeyboardGenerator. show and hide run 225 ms slide
 * animations. While one is running, isAnimationWorking makes further show or hide calls return
 * without acting. Every visibility change is passed to the optional visibility listener. The
 * constructor must read the type before it builds the key list, and build the list before the
 * adapter uses it.
 */
package com.sohu.kan.sns_pay.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_pay.widget.number_separate_view.NumberSeparateEditText;
import com.sohu.kan.sns_pay.widget.password.PasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardView extends RelativeLayout {

    /**
     * Type constants that decide only what the extra key at position 9 holds.
     */
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_ID = 3;
    /**
     * Keys of each per-key map: the displayed name and the value sent to listeners.
     */
    public static final String KEY_KEYNAME = "name";
    public static final String KEY_KEYVALUE = "key_value";
    private GridView gridView;
    private ImageView imgBack;
    private RelativeLayout layoutBack;
    /**
     * Holds 12 maps, where list index equals grid position.
     */
    private ArrayList<Map<String, String>> valueList;
    private Context context;
    /**
     * Read only in the constructor. Changing the type later would not rebuild the key list.
     */
    private int keyboardType = TYPE_PASSWORD;
    private OnKeyboardVisibilityListener onKeyboardVisibilityListener;

    /**
     * True from an animation's start callback until its end callback.
     */
    private boolean isAnimationWorking = false;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the view is built in code, attrs is null and the type stays TYPE_PASSWORD.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.VirtualKeyboardView, 0, 0);
            try {
                // Index 0 of the VirtualKeyboardView styleable is read only when it is set. Any
                // exception here is swallowed, so the type keeps its current value.
                if (mTypedArray.hasValue(0)) {
                    keyboardType = mTypedArray.getInt(0, TYPE_PASSWORD);
                }
                mTypedArray.recycle();
            } catch (Exception e) {
            }

        }

        this.context = context;

        // Inflated with no parent, then added as this layout's single child once setup is done.
        View contentView = View.inflate(context, R.layout.layout_virtual_keyboard, null);
        valueList = new ArrayList<Map<String, String>>();
        layoutBack = (RelativeLayout) contentView.findViewById(R.id.layoutBack);
        gridView = (GridView) contentView.findViewById(R.id.gv_keybord);
        imgBack = (ImageView) contentView.findViewById(R.id.imgBack);
        // initValueList must run before setupView, because the adapter is given valueList.
        initValueList();
        setupView();
        applyTheme();

        addView(contentView);
    }

    /**
     * Returns null for positions at or past the list size, which setOnKeyboardClickListener treats
     * as an empty key.
     */
    public String getKeyValue(int position) {
        if (valueList != null && position < valueList.size()) {
            return valueList.get(position).get(KEY_KEYVALUE);
        } else {
            return null;
        }
    }

    /**
     * Loop index i maps to position i-1. Positions 0 to 8 get "1" to "9", position 9 (i=10) gets
     * the extra key, position 10 (i=11) gets "0", and position 11 gets "del". For example, TYPE_ID
     * puts "X" at position 9.
     */
    private void initValueList() {

        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put(KEY_KEYVALUE, String.valueOf(i));
                map.put(KEY_KEYNAME, String.valueOf(i));
            } else if (i == 11) {
                map.put(KEY_KEYVALUE, String.valueOf(0));
                map.put(KEY_KEYNAME, String.valueOf(0));
            } else if (i == 12) {
                map.put(KEY_KEYVALUE, "del");
                map.put(KEY_KEYNAME, "del");
            } else if (i == 10) {
                if (keyboardType == TYPE_NUMBER) {
                    map.put(KEY_KEYVALUE, ".");
                    map.put(KEY_KEYNAME, ".");
                } else if (keyboardType == TYPE_ID) {
                    map.put(KEY_KEYVALUE, "X");
                    map.put(KEY_KEYNAME, "X");
                } else {
                    // For the password type the extra key is empty, so taps on it are never
                    // forwarded.
                    map.put(KEY_KEYVALUE, "");
                    map.put(KEY_KEYNAME, "");
                }
            }
            valueList.add(map);
        }
    }

    public void showBackLayout() {
        layoutBack.setVisibility(View.VISIBLE);
    }

    public void hideBackLayout() {
        layoutBack.setVisibility(View.GONE);
    }

    /**
     * The field's soft-keyboard behaviour is changed first, and then the grid listener is
     * replaced. Only the last attached target receives key presses.
     */
    public void attachEditText(EditText editText) {
        VirtualKeyboardGenerator.formatEditText(editText);
        setOnKeyboardClickListener(VirtualKeyboardGenerator.getDefaultKeyboardClickListener(editText));
    }

    /**
     * Only sets the listener; the password view's focus behaviour is left as it is.
     */
    public void attachPasswordView(PasswordView passwordView) {
        setOnKeyboardClickListener(VirtualKeyboardGenerator.getDefaultKeyboardClickListener(passwordView));
    }

    public void attachEditText(NumberSeparateEditText editText) {
        VirtualKeyboardGenerator.formatEditText(editText);
        setOnKeyboardClickListener(VirtualKeyboardGenerator.getDefaultKeyboardClickListener(editText));
    }

    /**
     * Replaces any earlier grid listener. With a null listener, taps do nothing. Keys with an
     * empty value are skipped. "del" is forwarded with its value, and the listeners recognise it
     * by position 11.
     */
    public void setOnKeyboardClickListener(final OnKeyboardClickListener listener) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) {
                    String key = getKeyValue(position);
                    if (!TextUtils.isEmpty(key)) {
                        listener.onKeyClick(adapterView, view, position, id, getKeyValue(position));
                    }
                }
            }
        });
    }

    public void setOnBackClickListener(final OnClickListener listener) {
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setOnVisibilityListener(final OnKeyboardVisibilityListener onVisibilityListener) {
        onKeyboardVisibilityListener = onVisibilityListener;
    }

    public void show() {

        // Acts only when the view is not already visible and no animation is running.
        if (VirtualKeyboardView.this.getVisibility() != View.VISIBLE && !isAnimationWorking) {
            Animation anim = AnimationUtils.loadAnimation(SnsApplication.getInstance(),
                    R.anim.anim_slide_in_up);
            // The duration is set in code, so it overrides the one in the animation resource.
            anim.setDuration(225);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible as the slide-in starts so the animation is drawn.
                    setVisibility(View.VISIBLE);
                    isAnimationWorking = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationWorking = false;
                }
            });
            startAnimation(anim);
        }
    }

    public void hide() {

        // Acts only when the view is not already GONE and no animation is running.
        if (VirtualKeyboardView.this.getVisibility() != View.GONE && !isAnimationWorking) {
            Animation anima = AnimationUtils.loadAnimation(SnsApplication.getInstance(),
                    R.anim.anim_slide_down_to_hide);
            anima.setDuration(225);
            anima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationWorking = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set to GONE only after the slide-out ends, so the motion stays visible.
                    setVisibility(View.GONE);
                    isAnimationWorking = false;
                }
            });
            startAnimation(anima);

        }
    }

    private void setupView() {
        // The adapter receives the same list and type as this view.
        KeyBoardAdapter keyboardAdapter = new KeyBoardAdapter(context, valueList);
        keyboardAdapter.setKeyboardType(keyboardType);
        gridView.setAdapter(keyboardAdapter);
    }

    private void applyTheme() {
        // Each call passes a day and night resource pair to ThemeUtility.
        ThemeUtility.setColorBackground(gridView, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(layoutBack, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setImageViewSrc(imgBack, R.drawable.go_back_src_light, R.drawable.go_back_src_night);
    }

    /**
     * Also runs when an ancestor's visibility changes, so the listener can get values from those
     * changes as well.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (onKeyboardVisibilityListener != null) {
            onKeyboardVisibilityListener.onVisibilityChange(visibility);
        }
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    /**
     * Returns the live list, not a copy, so changes to it change what the keys send.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }
}
