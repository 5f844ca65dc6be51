/*
 * Shows a web page in a closable web view inside a host container. The view slides up from the
 * bottom when it opens and slides back down when it closes. The host sets the container with
 * setHalfParentView and the address with setForwardUrl before it calls forwardByHalfBrowse. The
 * web view is created on first use and reused until destoryHalfBrowse releases it, and its close
 * button runs closeHalfBrowse. isShown records whether the slide-in ran, so a close animates only
 * once, and the closed listener fires after the slide-out ends.
 */
package com.sohu.news.ads.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.sohu.adsdk.webview.SohuCloseWebView;
import com.sohu.news.ads.sdk.iterface.IHalfBrowse;
import com.sohu.news.ads.sdk.log.YPLog;

public class HalfBrowseUtil
    implements IHalfBrowse
{

    /**
     * Told after the slide-out of closeHalfBrowse has finished and the web view has been removed
     * from the container.
     */
    public interface IHalfBrowseClosedListener
    {

        public abstract void onIHalfBrowseClosed();
    }


    private String forwardUrl;
    private SohuCloseWebView closeWebView;
    private ViewGroup halfParentView;
    /**
     * Set when the web view slides in and cleared on close or destroy; while it is false,
     * closeHalfBrowse only logs.
     */
    private boolean isShown;
    private IHalfBrowseClosedListener iHalfBrowseClosedListener;

    public HalfBrowseUtil()
    {
        closeWebView = null;
        isShown = false;
    }

    public void setForwardUrl(String s)
    {
        forwardUrl = s;
        YPLog.i((new StringBuilder("HalfBrowseUtil setForwardUrl ")).toString());
    }

    /**
     * Opens forwardUrl in the web view inside the container. It needs a non-null context, a
     * container and a non-empty address, and otherwise only logs. Any exception is logged rather
     * than thrown, so a caller cannot tell a failed open from a skipped one.
     */
    public void forwardByHalfBrowse(Context context)
    {
        try{
            if (context != null){
                if (halfParentView != null){
                    if(!TextUtils.isEmpty(forwardUrl)){
                        // An existing web view is reused as it is, keeping its close callback;
                        // only its state is logged.
                        if (closeWebView != null) {
                            YPLog.i("HalfBrowseUtil closeWebView is not null");
                            YPLog.i("halfParentView = " + halfParentView);
                            YPLog.i("closeWebView = " + closeWebView);
                            if(halfParentView.getChildCount() > 0 )
                                YPLog.i("halfParentViewFirstChild = " + halfParentView.getChildAt(0));
                        }else{
                            YPLog.i("HalfBrowseUtil forwardByHalfBrowse closeWebView is null");
                            // Created on the first open or after destoryHalfBrowse. The close
                            // button is wired to closeHalfBrowse, so a tap by the user takes the
                            // same slide-out path as a close made in code.
                            closeWebView = new SohuCloseWebView(context);
                            YPLog.i("new SohuCloseWebView closeWebView =" + closeWebView);
                            closeWebView.setWebViewCallBack(new SohuCloseWebView.WebViewCallBack() {
                                @Override
                                public void onCloseClick() {
                                    closeHalfBrowse();
                                }
                            });
                        }
                        // Clearing the container first means the web view is no longer its child
                        // at the check below. So it is added again, and the slide-in plays on
                        // every call.
                        halfParentView.removeAllViews();
                        if(halfParentView.indexOfChild(closeWebView) ==  -1){
                            YPLog.i((new StringBuilder("HalfBrowseUtil forwardByHalfBrowse halfParentView not have closeWebView")).append(halfParentView).toString());
                            halfParentView.addView(closeWebView);
                            // 8 and 4 are View.GONE and View.INVISIBLE; a hidden container is made
                            // VISIBLE (0) so the added web view can be seen.
                            if(halfParentView.getVisibility() == 8 || halfParentView.getVisibility() == 4)
                                halfParentView.setVisibility(0);
                            AnimationSet animationset = new AnimationSet(true);
                            // Type 2 is RELATIVE_TO_PARENT, so the view starts one container
                            // height below its place and rises into position over 400 ms;
                            // fillAfter keeps it at the end position.
                            TranslateAnimation translateanimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);  //从屏幕底部向上进入
                            translateanimation.setDuration(400L);
                            animationset.addAnimation(translateanimation);
                            animationset.setFillAfter(true);
                            closeWebView.startAnimation(animationset);
                            isShown = true;
                        }else{
                            YPLog.i("HalfBrowseUtil forwardByHalfBrowse halfParentView have closeWebView");
                        }
                        // The page starts loading after the view is attached and the animation has
                        // started, so loading overlaps the slide-in.
                        closeWebView.loadUrl(forwardUrl);
                    }else{
                        YPLog.i("HalfBrowseUtil forwardByHalfBrowse forwardUrl = null");
                    }
                }else{
                    YPLog.i("HalfBrowseUtil forwardByHalfBrowse halfParentView = null");
                }
            }else{
                YPLog.i("HalfBrowseUtil forwardByHalfBrowse ctx = null");
            }
        }catch(Exception e){
            YPLog.printeException(e);
        }
    }

    public void setHalfParentView(ViewGroup viewgroup)
    {
        halfParentView = viewgroup;
        YPLog.i((new StringBuilder("HalfBrowseUtil setHalfParentView ")).append(viewgroup).toString());
    }

    /**
     * True only when the container and address are set and the current web view is a child of the
     * container. With no web view, indexOfChild finds no match and gives -1, so the result is
     * false. Exceptions also give false.
     */
    public boolean hasHalfBrowse()
    {
        boolean flag = false;
        boolean flag1 = false;
        try
        {
            if (halfParentView != null)
            {
                if (!TextUtils.isEmpty(forwardUrl))
                {
                    flag = halfParentView.indexOfChild(closeWebView) > -1 ? true : false;
                    if (flag)
                    {
                        flag1 = true;
                        YPLog.i("HalfBrowseUtil hasHalfBrowse halfParentView have closeWebView");
                    } else
                    {
                        YPLog.i("HalfBrowseUtil hasHalfBrowse halfParentView not have closeWebView");
                        flag = flag1;
                    }
                } else
                {
                    YPLog.i("HalfBrowseUtil hasHalfBrowse forwardUrl = null");
                    flag = flag1;
                }
            } else
            {
                YPLog.i("HalfBrowseUtil hasHalfBrowse halfParentView = null");
                flag = flag1;
            }
        }
        catch (Exception e)
        {
            flag = false;
            YPLog.printeException(e);
        }
        return flag;
    }

    /**
     * Tears everything down without animation and without calling the closed listener. It clears
     * the flag and the address, detaches the web view and releases it, so the next
     * forwardByHalfBrowse builds a new one.
     */
    public void destoryHalfBrowse()
    {
        try
        {
            YPLog.i("HalfBrowseUtil destoryHalfBrowse ");
            isShown = false;
            forwardUrl = null;
            if (halfParentView != null)
                halfParentView.removeView(closeWebView);
            if (closeWebView != null)
            {
                closeWebView.destory();
                closeWebView = null;
            }
        }
        catch (Exception e)
        {
            YPLog.printeException(e);
        }
    }

    /**
     * Slides the web view out. When the animation ends it blanks the page, detaches the view,
     * hides the container and notifies the listener. It needs a container, a non-empty address and
     * isShown. A second call during the slide-out finds isShown false and returns, so the listener
     * fires once per slide-in.
     */
    public void closeHalfBrowse()
    {
        try{
            YPLog.i("HalfBrowseUtil closeHalfBrowse ");
            if(halfParentView == null){
                YPLog.i("HalfBrowseUtil closeHalfBrowse halfParentView = null");
            }else if(TextUtils.isEmpty(forwardUrl)){
                YPLog.i("HalfBrowseUtil closeHalfBrowse forwardUrl = null");
            }else{
                if(!isShown)
                    YPLog.i("HalfBrowseUtil closeHalfBrowse is not show");
                else{
                    // Cleared before the animation starts, so repeated close taps are ignored
                    // while it runs.
                    isShown = false;
                    AnimationSet animationset = new AnimationSet(true);
                    // Type 1 is RELATIVE_TO_SELF, so the view moves from its place down by its own
                    // height over 400 ms.
                    TranslateAnimation translateanimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F); //从屏幕底部向下退出
                    translateanimation.setDuration(400L);
                    animationset.addAnimation(translateanimation);
                    animationset.setFillAfter(true);
                    closeWebView.startAnimation(animationset);
                    animationset.setAnimationListener(new Animation.AnimationListener() {
                                                          public void onAnimationEnd(Animation animation) {
                                                              // Loading about:blank replaces the current page; the
                                                              // view reference is kept so the next
                                                              // forwardByHalfBrowse can reuse it.
                                                              if (closeWebView != null)
                                                                  closeWebView.loadUrl("about:blank");
                                                              if (halfParentView != null) {
                                                                  halfParentView.removeView(closeWebView);
                                                                  // 0 is View.VISIBLE; the container is set to GONE
                                                                  // (8) so it no longer takes layout space.
                                                                  if (halfParentView.getVisibility() == 0)
                                                                      halfParentView.setVisibility(8);
                                                              }
                                                              if (iHalfBrowseClosedListener != null)
                                                                  iHalfBrowseClosedListener.onIHalfBrowseClosed();
                                                          }
                                                          public void onAnimationRepeat(Animation animation) {}
                                                          public void onAnimationStart(Animation animation) {}
                                                      }
                    );
                }
            }
        }catch(Exception e){
            YPLog.printeException(e);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and null turns notification off.
     */
    public void setHalfBrowseClosedListener(IHalfBrowseClosedListener ihalfbrowseclosedlistener)
    {
        iHalfBrowseClosedListener = ihalfbrowseclosedlistener;
    }

}
