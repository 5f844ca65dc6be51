/*
 * A LinearLayout that inflates blank_page into itself and shows one state at a time over a content
 * container: one of several loading spinners, a network error, retry or no-network, no authority,
 * an empty page, location denied, or hidden. setStatus picks the state from an integer code, hides
 * the other state layouts and stores the code in lastStatus. Many states show a child view only
 * when it already has text or a drawable, so the setters and the XML attributes applied in
 * initView decide what appears. Each error or empty layout gets a click listener that feeds
 * recordClick, which shows errorCode and errorMessage after five quick taps. Touch interception
 * runs through a ViewDragHelper and reaches InterceptListener only when one is set.
 */
package hy.sohu.com.ui_lib.loading;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;


public class HyBlankPage extends LinearLayout {
    public Context context;
    public RelativeLayout netErrorLayout;
    public RelativeLayout retryLayout;
    public RelativeLayout noAuthorityLayout;

    public View rootView;
    public ImageView netImage;
    public ImageView emptyImage;
    public ImageView noAuthorityImage;

    public TextView emptyTitle;
    public TextView emptyContent;
    public Button emptyButton;
    public TextView noAuthorityText;

    public TextView netTitle;
    public TextView netHintText;
    public Button netButton;
    public Button netButton2;

    public LoadingViewSns loadingView;
    public RelativeLayout contentContainer;
    public RelativeLayout emptyLayout;

    public RelativeLayout locationLayout;
    public ImageView locationImage;
    public TextView locationText;

    /**
     * A value of 0 means no empty image was given, and applyAttributes then leaves the layout's
     * image alone.
     */
    public int emptyImageResId;
    public String emptyTitleAttr = "";
    public String emptyContentAttr = "";
    public String emptyButtonAttr = "";
    /**
     * When attributes are present, this falls back to R.drawable.net_error_default. It stays 0
     * when the page is built without attributes.
     */
    public int netImageResId;
    public String netTitleAttr = "";
    public String netButtonAttr = "";
    public TextView errorCodeView;
    public TextView errorMessageView;
    /**
     * Shown by recordClick as "errorCode = -1" until setErrorInfo stores a real code.
     */
    public int errorCode = -1;
    public String errorMessage = "";
    public boolean pendingFlag = false;
    /**
     * Set to true by hide() and to false by setStatus before a visible state is shown. An unknown
     * code sets it to false and then back to true through hide().
     */
    public boolean hidden = false;
    /**
     * Holds the uptime timestamps of the last five taps, oldest at index 0. A 0 marks a slot with
     * no tap yet.
     */
    public long[] clickTimes = new long[5];
    /**
     * Not updated for codes -3 and 8, which return early. Every other code, including unknown
     * ones, is stored here.
     */
    public int lastStatus;

    public ViewDragHelper slideHelper;
    public InterceptListener interceptListener;

    /**
     * Read only by state -14. It keeps its value across later setStatus calls.
     */
    public String loadingText = "";

    /**
     * Ignores null views and views that already have a parent, because adding a view that has a
     * parent would throw.
     */
    public void addContent(View view) {
        if (view != null && view.getParent() == null) {
            contentContainer.addView(view);
        }
    }

    /**
     * Removes CENTER_IN_PARENT from all five state layouts, so they fall back to their other
     * RelativeLayout rules.
     */
    public void resetLayoutCenterRules() {
        removeCenterRule(netErrorLayout);
        removeCenterRule(retryLayout);
        removeCenterRule(noAuthorityLayout);
        removeCenterRule(emptyLayout);
        removeCenterRule(locationLayout);
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout. setLayoutParams is called again
     * because editing the params in place does not request a new layout.
     */
    public final void removeCenterRule(View view) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        param.removeRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(param);
    }

    public final void clearPadding(RelativeLayout layout) {
        layout.setPadding(0, 0, 0, 0);
    }

    //中间blank点击5连点功能，用来在线上观察error信息
    public final void recordClick(int wantNum, long timeInterval) {
        //数组前移，pos0被覆盖
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //记录最新点击时间
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //若1秒内点击满5次
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000L)) {
            // Five taps land within one second when the oldest slot is at most 1000 ms old. For
            // taps at 100, 300, 500, 700 and 900 ms, the check at 900 is 100 >= -100. Replacing
            // the array means the next reveal needs five fresh taps.
            clickTimes = new long[5];//新建数组
            errorCodeView.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.VISIBLE);
            errorCodeView.setText("errorCode = "+errorCode);
            errorMessageView.setText(errorMessage);
        }
    }

    public void hide() {
        // Hides every state layout, then the page itself and the spinner.
        hidden = true;
        emptyLayout.setVisibility(View.GONE);
        noAuthorityLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        // This goes through the overridden setVisibility, which also makes the page non-clickable.
        setVisibility(View.GONE);
        LoadingUtils.hideLoading(loadingView);
    }

    public final void initView(Context context, AttributeSet attr) {

        // The callback captures any child and reports a vertical range of 100, so
        // shouldInterceptTouchEvent can detect vertical drags. No clamp methods are overridden, so
        // the helper's default clamping leaves the captured child in place.
        slideHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int getViewVerticalDragRange(View view) {
                return 100;
            }

            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                return true;
            }
        });
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        //布局文件
        rootView = inflater.inflate(R.layout.blank_page, this);
        // inflate with a non-null root attaches the layout to this view and returns this, so
        // rootView and findViewById search the same tree. The spinner is looked up in its
        // container: a page that itself has the id loading_view would find itself.
        loadingView = (LoadingViewSns) findViewById(R.id.content_container).findViewById(R.id.loading_view);

        //---------------网络错误-------------------
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        retryLayout = rootView.findViewById(R.id.retry_layout);
        noAuthorityLayout = rootView.findViewById(R.id.no_authority_layout);
        netImage = rootView.findViewById(R.id.net_image);
        noAuthorityImage = rootView.findViewById(R.id.no_authority_image);
        netTitle = rootView.findViewById(R.id.net_title);
        noAuthorityText = rootView.findViewById(R.id.no_authority_text);
        netHintText = rootView.findViewById(R.id.net_hint_text);
        netButton = rootView.findViewById(R.id.net_button);
        netButton2 = rootView.findViewById(R.id.net_button2);


        //-----------------位置定位失败---------------
        locationLayout = rootView.findViewById(R.id.location_layout);
        locationImage = rootView.findViewById(R.id.location_image);
        locationText = rootView.findViewById(R.id.location_text);

        //-----------------空页面----------------------
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptyContent = rootView.findViewById(R.id.empty_content);
        emptyButton = rootView.findViewById(R.id.empty_button);
        errorCodeView = rootView.findViewById(R.id.error_code_text);
        errorMessageView = rootView.findViewById(R.id.error_message_text);

        contentContainer = rootView.findViewById(R.id.content_container);

        // With null attributes (the one-argument constructor), nothing is read. The string fields
        // stay "" and netImageResId stays 0.
        if (attr != null) {

            TypedArray array = context.obtainStyledAttributes(attr, R.styleable.HyBlankPage);

            emptyImageResId = array.getResourceId(R.styleable.HyBlankPage_empty_image, 0);
            // TypedArray.getString returns null when an attribute is absent. applyAttributes tests
            // these fields with TextUtils.isEmpty, which treats null as empty.
            emptyTitleAttr = array.getString(R.styleable.HyBlankPage_empty_title);


            emptyContentAttr = array.getString(R.styleable.HyBlankPage_empty_content);

            emptyButtonAttr = array.getString(R.styleable.HyBlankPage_empty_button);

            netImageResId = array.getResourceId(R.styleable.HyBlankPage_net_image, R.drawable.net_error_default);
            netTitleAttr = array.getString(R.styleable.HyBlankPage_net_title);

            netButtonAttr = array.getString(R.styleable.HyBlankPage_net_button);
            // Recycled only after every attribute is copied into fields, because a recycled
            // TypedArray must not be read again. applyAttributes then works from those fields.
            array.recycle();
            applyAttributes();
        }

    }
    
    /**
     * Only non-empty strings and non-zero resource IDs are pushed to the views, so anything not
     * given keeps the layout's own value. setNetTitleText also overwrites netHintText.
     */
    public final void applyAttributes() {
        if (!TextUtils.isEmpty(emptyTitleAttr)) {
            setEmptyTitleText(emptyTitleAttr);
        }
        if (!TextUtils.isEmpty(emptyContentAttr)) {
            setEmptyContentText(emptyContentAttr);
        }
        if (!TextUtils.isEmpty(emptyButtonAttr)) {
            setEmptyButtonText(emptyButtonAttr);
        }
        if (emptyImageResId != 0) {
            setEmptyImage(emptyImageResId);
        }
        if (!TextUtils.isEmpty(netTitleAttr)) {
            setNetTitleText(netTitleAttr);
        }
        if (!TextUtils.isEmpty(netButtonAttr)) {
            setNetButtonText(netButtonAttr);
        }
        if (netImageResId != 0) {
            setNetImage(netImageResId);
        }
    }

    /**
     * 一直拦截Touch事件
     */
    public final boolean consumeTouch(View v, MotionEvent event) {
        // Runs for each event handed to it. Returning true means the page's own onTouchEvent, and
        // with it InterceptListener.onTouch, no longer runs for those events.
        performClick();
        return true;
    }

    /**
     * 清除背景色并重置加载视图
     */
    public void clearLoading() {
        // A color of 0 is fully transparent. Every visible setStatus call starts here, so a
        // background set earlier is cleared on each state change.
        setBackgroundColor(0);
        loadingView.resetToDefault();
    }

    /**
     * 设置默认的空view图片
     */
    public void setDefaultEmptyImage() {
        emptyImage.setImageResource(R.drawable.empty_default);
    }

    /**
     * 设置错误信息，用于连击调用5次后显示
     * errorCode 错误码（默认为 -1）
     * errorMessage 错误信息（默认为 ""）
     * */
    public void setErrorInfo(int errorCode, String errorMessage){
        // Only stores the values. Text that is already shown is updated on the next five-tap
        // reveal.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }


    /**
     * Only state -14 reads loadingText. With any other code, the text is kept for a later -14.
     */
    public void setStatusWithText(int status,String text) {
        loadingText = text;
        setStatus(status);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper is fed events only while a listener is set. When it detects a drag, the
        // triggering event goes to onIntercept, and returning true routes the rest of the gesture
        // to onTouchEvent.
        if(interceptListener!=null && slideHelper.shouldInterceptTouchEvent(ev)){
            interceptListener.onIntercept(ev);
            return true;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are forwarded only while the helper reports STATE_DRAGGING. super still handles
        // each event afterwards.
        if(interceptListener!=null && ViewDragHelper.STATE_DRAGGING == slideHelper.getViewDragState()){
            interceptListener.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setEmptyButtonClickListener(OnClickListener listener) {
        emptyButton.setOnClickListener(listener);
    }

    public void setEmptyButtonText(String text) {
        emptyButton.setText(text);
    }

    public void setEmptyContainerMarginTop(int top) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();

        param.removeRule(RelativeLayout.CENTER_IN_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Converts dp to pixels and rounds: 20 dp at density 2.75 is 55 px, and 3 dp at density
        // 1.5 is 4.5 + 0.5, or 5 px.
        param.topMargin = (int) (top * getResources().getDisplayMetrics().density + 0.5f);

        emptyLayout.setLayoutParams(param);
    }

    /**
     * 设置空view辅助文字
     *
     * @param text 文字
     */
    public void setEmptyContentText(String text) {
        emptyContent.setText(text);
    }

    /**
     * 设置empty图片, 通过传ResId <br/>
     */
    public void setEmptyImage(int drawableRes) {
        emptyImage.setImageResource(drawableRes);
    }


    /**
     * 设置空view的标题文字
     *
     * @param text 文字
     */
    public void setEmptyTitleText(String text) {
        emptyTitle.setText(text);
    }

    /**
     * 设置Touch事件拦截监听
     */
    public void setInterceptListener(InterceptListener listener) {
        this.interceptListener = listener;
    }

    /**
     * 设置Loading圈的背景颜色
     *
     * @param color 颜色
     */
    public void setLoadingBackgroundColor(int color) {
        loadingView.setBackGroundColor(color);
    }

    public void setNetButtonClickListener(OnClickListener listener) {
        // netButton2 appears only in state -5, and only when netButton has text.
        netButton.setOnClickListener(listener);
        //两个网络按钮设置同一个响应
        netButton2.setOnClickListener(listener);

    }

    public void setNetButtonText(String text) {
        netButton.setText(text);
    }


    /**
     * 设置网络错误的图片
     *
     */
    public void setNetImage(int drawableRes) {
        netImage.setImageResource(drawableRes);
    }

    /**
     * 设置网络错误的标题文字
     *
     * @param text 文字
     */
    public void setNetTitleText(String text) {
        // Also sets the retry hint, so this title shows in state -4 as well. State -5 replaces the
        // hint with its own text.
        netTitle.setText(text);
        netHintText.setText(text);
    }

    public void setNoAuthorityText(String text) {
        noAuthorityText.setText(text);
    }

    /**
     * 设置提示文字
     *
     * @param text 文字
     */
    public void setNoPicTitleText(String text) {
        // Changes only the hint shown by states -4 and -5. State -5 overwrites it.
        netHintText.setText(text);
    }

    /** The last status that was recorded (see setStatus). */
    public int getStatus() {
        // After setStatus(-3) or setStatus(8), this still returns the code that was set before.
        return lastStatus;
    }

    /**
     * 设置当前状态
     *
     * @param status 状态
     */
    public void setStatus(int status) {


        // Codes -3 and 8 hide the page and return before lastStatus is stored. Unknown codes reach
        // the final else, which also hides the page but is stored.
        if(status==-3||status==8){
            hide();
            return;
        }

        hidden = false;
        setVisibility(View.VISIBLE);

        // Each visible state begins by resetting the spinner and background and hiding the
        // no-authority layout. Only state -6 shows that layout again.
        clearLoading();
        noAuthorityLayout.setVisibility(View.GONE);

        // Codes -10, 11, 12, -13, -9 and -14 all hide the four other state layouts. They differ
        // only in which LoadingUtils spinner they show, and -13 also takes over touches.
        if (status == -10) { //根据不同状态使用不同展示
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            LoadingUtils.showPlainLoading(loadingView);
        } else if (status == 11) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            LoadingUtils.showLoading(loadingView);
        } else if (status == 12) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            LoadingUtils.showBlackLoading(loadingView);
        } else if (status == -13){
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            // This touch listener is never removed here, so it stays active for every later state
            // once -13 has been set.
            setOnTouchListener(this::consumeTouch);
            LoadingUtils.showBlackLoading(loadingView);
        } else if (status == -9) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            LoadingUtils.showSnsLoading(loadingView);
        } else if (status == -1) {
            emptyLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            LoadingUtils.hideLoading(loadingView);
            locationLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            // The title, button and image appear only if they have content. With XML attributes,
            // the image always has at least the default net_error_default drawable.
            netTitle.setVisibility(TextUtils.isEmpty(netTitle.getText()) ? View.GONE : View.VISIBLE);
            netButton.setVisibility(TextUtils.isEmpty(netButton.getText()) ? View.GONE : View.VISIBLE);
            netImage.setVisibility(netImage.getDrawable() == null ? View.GONE : View.VISIBLE);
        } else if (status == -4) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            LoadingUtils.hideLoading(loadingView);
            locationLayout.setVisibility(View.GONE);
            //textview设置了文字就显示，没有设置文字就不显示
            netHintText.setVisibility(TextUtils.isEmpty(netHintText.getText()) ? View.GONE : View.VISIBLE);
            // State -4 always hides the second button. State -5 shows it when netButton has text.
            netButton2.setVisibility(View.GONE);
        } else if (status == -5) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            LoadingUtils.hideLoading(loadingView);
            // This overwrites the hint for good, so a later -4 also shows this text unless
            // setNoPicTitleText or setNetTitleText sets it again. The empty check on the next line
            // is then always false.
            netHintText.setText("暂无网络连接");
            //textview设置了文字就显示，没有设置文字就不显示
            netHintText.setVisibility(TextUtils.isEmpty(netHintText.getText()) ? View.GONE : View.VISIBLE);
            //设置了netButton的文字就显示下边小按钮
            netButton2.setVisibility(TextUtils.isEmpty( netButton.getText()) ? View.GONE : View.VISIBLE);

        } else if (status == -6) {
            emptyLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            noAuthorityLayout.setVisibility(View.VISIBLE);
            noAuthorityLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            LoadingUtils.hideLoading(loadingView);
            // Both views are shown whatever their content.
            noAuthorityImage.setVisibility(View.VISIBLE);
            noAuthorityText.setVisibility(View.VISIBLE);

        } else if (status == -2) {
            emptyLayout.setVisibility(View.VISIBLE);
            LoadingUtils.hideLoading(loadingView);
            locationLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            // The fallback title is applied only when both title and content are empty. It stays
            // in place, so later -2 calls keep it.
            if (TextUtils.isEmpty(emptyContent.getText()) && TextUtils.isEmpty(emptyTitle.getText())) {
                setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
            }

            emptyTitle.setVisibility(TextUtils.isEmpty(emptyTitle.getText()) ? View.GONE : View.VISIBLE);
            emptyContent.setVisibility(TextUtils.isEmpty(emptyContent.getText()) ? View.GONE : View.VISIBLE);
            emptyButton.setVisibility(TextUtils.isEmpty(emptyButton.getText()) ? View.GONE : View.VISIBLE);
            // The default image is applied only when none is set. Unless the resource yields no
            // drawable, the image is then always visible.
            if (emptyImage.getDrawable() == null) {
                setDefaultEmptyImage();
            }
            emptyImage.setVisibility(emptyImage.getDrawable() == null ? View.GONE : View.VISIBLE);

            emptyLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
        } else if (status == -7) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            LoadingUtils.hideLoading(loadingView);
            locationLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            // State -7 overwrites the empty title, content and button texts, so a later -2 shows
            // this location text unless the caller sets new text. The button keeps whatever
            // listener setEmptyButtonClickListener installed.
            emptyTitle.setText("尴尬！看不到你在哪里！");
            emptyTitle.setVisibility(View.VISIBLE);

            emptyContent.setText("戳下面，允许狐友访问你的位置，帮我们找到你!");
            emptyContent.setVisibility(View.VISIBLE);

            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText("开启定位服务");

            // Shows whatever drawable emptyImage already holds. Unlike -2, it does not apply the
            // default image.
            emptyImage.setVisibility(View.VISIBLE);
        } else if (status == -8) {
            // -8 also sets noAuthorityLayout to GONE here, as every state but -6 does.
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationImage.setVisibility(View.VISIBLE);

            locationLayout.setOnClickListener(new OnClickListener() { // 点击5次
                @Override
                public void onClick(View v) {
                    recordClick(5, 1000);
                }
            });
            LoadingUtils.hideLoading(loadingView);
            emptyLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            noAuthorityLayout.setVisibility(View.GONE);
        }else if (status == -14) {
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            // When reached through setStatus instead of setStatusWithText, this uses the previous
            // loadingText, or "" if none was ever set.
            LoadingUtils.showLoadingWithText(loadingView, loadingText);
        } else {
            hide();
        }

        // Also stores unknown codes, even though those hide the page.
        lastStatus = status;
    }

    /**
     * The padding stays cleared for all later calls, because setStatus never restores it.
     */
    public void setStatusNoPadding(int status) {
        clearPadding(netErrorLayout);
        clearPadding(retryLayout);
        clearPadding(noAuthorityLayout);
        clearPadding(emptyLayout);
        clearPadding(locationLayout);
        setStatus(status);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE and INVISIBLE make the page non-clickable. VISIBLE does not restore clickable, and
        // setStatus does not either.
        if (visibility != View.VISIBLE) {
            setClickable(false);
        }
    }

    /**
     * onIntercept receives the event that starts an interception. onTouch receives the later
     * events while the drag helper is in the dragging state.
     */
    public interface InterceptListener {

        void onTouch(MotionEvent ev);

        void onIntercept(MotionEvent ev);

    }

    public HyBlankPage(Context context) {
        super(context);
        // Every view field stays null until initView runs. Without attributes, the XML defaults
        // such as the network error image are not applied.
        initView(context, null);
    }

    public HyBlankPage(Context context, AttributeSet attr) {
        super(context, attr);
        // initView reads the HyBlankPage styleable from attr and applies any given texts and
        // images.
        initView(context, attr);
    }

}
