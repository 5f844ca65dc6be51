/*
 * Lets the user pick a profile background. onCreate requests the list through BgSelectModel, and
 * uiLoadData fills a pull-to-refresh grid. Tapping a grid item opens a gallery preview of the
 * backgrounds that share its style. Swiping the gallery updates tarId and tarUrl, and the use
 * button shows the rlSetBg overlay while setBg sends tarId, with the reply handled by uploadBg. On
 * success setBgResult stores the returned URL, persists it, sets RESULT_OK and finishes; on
 * failure it hides the overlay and shows a red toast.
 */
package com.sohu.kan.controllers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.BgInfo;
import com.sohu.kan.bussinessmodels.models.BgSelectModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshGridView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.BgSelectAdapter;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.photos.photowall.HeaderGridView;
import com.sohu.kan.views.user.GalleryAdapter;
import com.sohu.kan.views.user.MyGallery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BgSelectActivity extends BaseActivity {

    public BgSelectHandler handler;
    private PullToRefreshGridView gridlist; // 下拉刷新
    private HeaderGridView lv;
    private LinearLayout back;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    private RelativeLayout showPicView;
    private MyGallery myGallery;
    private TextView useIt;
    private RelativeLayout rlSetBg;
    private TextView cancelLoadBg;
    private View viewMask;
    private BgSelectAdapter bgSelectAdapter;
    /**
     * Id of the background currently chosen in the preview and sent by setBg; it is set when the
     * preview opens and again on every gallery selection.
     */
    private int tarId;
    private String tarUrl;
    private List<BgInfo> bgInfosForImageShow = new ArrayList<BgInfo> ();
    private ImageView ivNetError;
    private LoadingViewSns loadingView;
    /**
     * Base path from the list response, handed to BgSelectAdapter together with the items.
     */
    private String rootUrl;

    public BgSelectModel bgSelectModel;

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        mContext = this;
        setContentView ( R.layout.activity_bg_select_kan );
        handler = new BgSelectHandler ();
        bgSelectModel = new BgSelectModel ( mContext );
        initUi ();
        // The loader appears before the first request; refreshEnd dismisses it on success or
        // error.
        loadingView.showLoadingViewDelay ();
        // The pull-down refresh and the retry button make this same call with the same arguments,
        // and each reply goes through uiLoadData.
        bgSelectModel.getBgList ( mContext, Global.getUserId (), 0, 1000, Global.getToken (), uiLoadData );
    }


    public void initUi () {
        back = ( LinearLayout ) findViewById ( R.id.base_header_left );
        showPicView = ( RelativeLayout ) findViewById ( R.id.show_picture );
        myGallery = ( MyGallery ) findViewById ( R.id.preview_gallery );
        faileLoadingView = findViewById ( R.id.layout_net_error );
        viewMask = findViewById ( R.id.viewMask );
        // The mask is visible only when the theme is not the default one.
        if ( SnsUtil.isThemeDefault () ) {
            viewMask.setVisibility ( View.GONE );
        } else {
            viewMask.setVisibility ( View.VISIBLE );
        }
        faileLoadingViewButton = ( Button ) faileLoadingView.findViewById ( R.id.layout_net_error_button );
        back = ( LinearLayout ) findViewById ( R.id.base_header_left );
        loadingView = ( LoadingViewSns ) findViewById ( R.id.rl_loading_view_bg_select );

        gridlist = ( PullToRefreshGridView ) findViewById ( R.id.gridview_list );
        // Only refreshing does anything: it shows a toast when offline, while onPullDownToRefresh
        // still sends the request.
        gridlist.setIHeaderLayoutEvent ( new PullToRefreshBase.IHeaderLayoutEventHandler () {
            @Override
            public void OnHeightChanged ( int heightVale ) {
            }

            @Override
            public void pullToRefresh () {
            }

            @Override
            public void releaseToRefresh () {
            }

            @Override
            public void reset () {
            }

            @Override
            public void refreshing () {
                if ( !NetworkUtils.isConnect ( mContext ) ) {
                    ToastModel.showNetworkError ( mContext );
                }
            }
        } );
        useIt = ( TextView ) findViewById ( R.id.tv_use_it );
        ivNetError = ( ImageView ) findViewById ( R.id.common_net_work_error_imageview );

        lv = ( HeaderGridView ) gridlist.getRefreshableView ();
        ThemeUtility.setDrawableBackground ( lv , R.drawable.Blk_9 , R.drawable.default_background_night );
        gridlist.addHeaderlayout ( mContext , lv );
        rlSetBg = ( RelativeLayout ) findViewById ( R.id.rl_loading_bg );
        cancelLoadBg = ( TextView ) findViewById ( R.id.cancel_load_title );
        initListener ();

    }

    private void initListener () {
        // Seeds the header's last-pull time with the current time.
        gridlist.getGridHeaderLayout ().setPullTime ( new Date () );
        gridlist.setOnRefreshListener ( new PullToRefreshBase.OnRefreshListener2 () {
            @Override
            public void onPullDownToRefresh () {
                bgSelectModel.getBgList ( mContext, Global.getUserId (), 0, 1000, Global.getToken (), uiLoadData );
            }

            @Override
            public void onPullUpToRefresh () {

            }
        } );
        faileLoadingViewButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Retry shows the loader and hides the error view before requesting again.
                loadingView.showLoadingViewDelay ();
                ViewUtils.dismiss ( faileLoadingView );
                bgSelectModel.getBgList ( mContext, Global.getUserId (), 0, 1000, Global.getToken (), uiLoadData );
            }
        } );
        back.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Same rule as the Back key: an open preview closes first; otherwise the screen
                // finishes.
                if ( showPicView != null && showPicView.getVisibility () == View.VISIBLE ) {
                    showPicViewAction ( false );
                } else {
                    finish ();
                    overridePendingTransition ( R.anim.in_from_left, R.anim.out_to_right );
                }
            }
        } );
        useIt.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                Log.e ( "use bg", "use bg" );
                // setBg also makes the overlay visible; it stays until uploadBg gets a reply or
                // the user cancels.
                rlSetBg.setVisibility ( View.VISIBLE );
                setBg ();
            }
        } );
        cancelLoadBg.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Only hides the overlay; the request already sent keeps going, so a later success
                // still stores the background and finishes the screen.
                rlSetBg.setVisibility ( View.GONE );
            }
        } );
    }

    /**
     * Called for every load outcome, so the loader, the pull header and the footer all leave their
     * busy states.
     */
    private void refreshEnd () {
        loadingView.dismissLoadingView ();
        gridlist.OnRefreshComplete ();
        gridlist.onFooterLoadComplete ();
    }

    RequestCallBackListener<ApiBeans.BGList> uiLoadData = new RequestCallBackListener<ApiBeans.BGList> () {
        @Override
        public void onResponse ( final ApiBeans.BGList response, String tips ) {
            // Exceptions while reading the response are dropped, but the finally block still calls
            // refreshEnd.
            try {
                if ( response.isStatusOk () ) {
                    List<BgInfo> bgInfos = response.data.list;
                    rootUrl = response.data.root;
                    // Each successful load builds a new adapter, so a pull-down refresh replaces
                    // the grid contents instead of adding to them.
                    bgSelectAdapter = new BgSelectAdapter ( mContext, bgInfos, rootUrl );
                    ( ( GridView ) gridlist.getRefreshableView () ).setAdapter ( bgSelectAdapter );
                    ( ( GridView ) gridlist.getRefreshableView () ).setOnItemClickListener ( new AdapterView.OnItemClickListener () {
                        @Override
                        public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
                            // Grid positions include the header rows, each spanning numColumns
                            // cells; for example, with 1 header and 3 columns, tapped position 5
                            // becomes list index 2.
                            int column0 = ( ( HeaderGridView.HeaderViewGridAdapter ) lv.getAdapter () ).getHeadersCount ();
                            position = position - column0 * ( ( HeaderGridView.HeaderViewGridAdapter ) lv.getAdapter () ).getNumColumns ();
                            try {
                                // Uses the adapter's realList, and any exception thrown while
                                // opening the preview is printed here.
                                showPicView ( bgSelectAdapter.realList , position);
                            } catch ( Exception e ) {
                                e.printStackTrace ();
                            }
                        }
                    } );
                }
            } catch ( Exception e ) {
            } finally {
                refreshEnd ();
            }
        }

        @Override
        public void onErrorResponse ( Exception e ) {
            // Only a missing connection changes the error view: with no adapter yet the full error
            // view appears, and once a list has loaded the error view stays hidden and the grid
            // remains.
            if ( e != null && e instanceof NoConnException ) {
                if ( bgSelectAdapter == null ) {
                    faileLoadingView.setVisibility ( View.VISIBLE );
                } else {
                    faileLoadingView.setVisibility ( View.INVISIBLE );
                }
            }
            refreshEnd ();
        }
    };

    public void showPicView ( final List<BgInfo> realList , int position ) {
        // Taps on header cells give a negative index, and items flagged gap do not open a preview.
        if ( position < 0 || realList.size () ==0 || realList.get ( position ).gap ) {
            return;
        }

        // Being offline only shows a toast; the preview still opens with the data already loaded.
        if ( NetworkState.NONE == SnsBiz.getNetState ( mContext ) ) {
            ToastModel.showNetworkError ( mContext );
        }
        showPicViewAction ( true );
        myGallery.setVerticalFadingEdgeEnabled ( false );
        myGallery.setHorizontalFadingEdgeEnabled ( false );
        // The gallery lists only the backgrounds that share the tapped item's style, and
        // selectPosition is the tapped item's index within that subset.
        final List<BgInfo> styleList = SnsBiz.getIns ().getSelectStyleBg ( realList , realList.get ( position ).style );
        int selectPosition = SnsBiz.getIns ().getTargetPostion ( styleList , realList.get ( position ) );
        GalleryAdapter Bitmapadapter = new GalleryAdapter ( mContext, styleList, useIt );
        myGallery.setAdapter ( Bitmapadapter );
        myGallery.setSelection ( selectPosition );
        // Set here so that pressing use without swiping applies the tapped background.
        tarId = styleList.get ( selectPosition ).id;
        tarUrl = styleList.get ( selectPosition ).img;
        realList.size ();
        myGallery.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected ( AdapterView<?> parent, View view, int position, long id ) {
                tarId = styleList.get ( position ).id;
                tarUrl = styleList.get ( position ).img;
                myGallery.setCurrentImageIndex ( position );
            }

            @Override
            public void onNothingSelected ( AdapterView<?> arg0 ) {
            }
        } );
    }


    /**
     * true shows the preview and sets closeSlide; false hides it and clears closeSlide, so the
     * flag follows whether the preview is open.
     */
    private void showPicViewAction ( boolean closs ) {
        if ( !closs ) {
            showPicView.setVisibility ( View.GONE );
            closeSlide = false;
        } else {
            showPicView.setVisibility ( View.VISIBLE );
            closeSlide = true;
        }
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // Replaces the base goBack handling so that an open preview is closed instead of leaving
        // the screen.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if ( showPicView != null && showPicView.getVisibility () == View.VISIBLE ) {
                showPicViewAction ( false );
            } else {
                finish ();
                overridePendingTransition ( R.anim.in_from_left, R.anim.out_to_right );
            }
            return true;
        } else {
            return super.onKeyDown ( keyCode, event );
        }
    }

    /**
     * Sends tarId, not the gallery position, so the id comes from the last onItemSelected call or
     * from the initial selection made in showPicView.
     */
    public void setBg () {
        rlSetBg.setVisibility ( View.VISIBLE );
        String url = ( ( GalleryAdapter ) myGallery.getAdapter () ).bgInfos.get ( myGallery.getSelectedItemPosition () ).img;
        bgSelectModel.setBg ( mContext, Global.getUserId (), tarId, Global.getToken (), uploadBg );
        Log.e ( "url", url );
    }

    RequestCallBackListener<ApiBeans.SetBg> uploadBg = new RequestCallBackListener<ApiBeans.SetBg> () {
        @Override
        public void onResponse ( final ApiBeans.SetBg response, String tips ) {
            // The overlay is hidden for every reply before the status is checked.
            rlSetBg.setVisibility ( View.GONE );
            try {
                // A status that is not OK and an exception while reading data both count as
                // failure.
                if ( response.isStatusOk () ) {
                    setBgResult ( true , response.data.url );
                } else {
                    setBgResult ( false , null );
                }
            } catch ( Exception ex ) {
                setBgResult ( false , null );
                ex.printStackTrace ();
            }
        }

        @Override
        public void onErrorResponse ( Exception e ) {
            if ( e != null && e instanceof NoConnException ) {
                if ( bgSelectAdapter == null ) {
                    faileLoadingView.setVisibility ( View.VISIBLE );
                } else {
                    faileLoadingView.setVisibility ( View.INVISIBLE );
                }
            }
            // Also ends any pull-refresh state, then reports failure, which hides the overlay and
            // shows the error toast.
            refreshEnd ();
            setBgResult ( false , null );
        }
    };

    private void setBgResult (Boolean result, String url) {
        if ( result ) {
            // The URL returned by the server, not tarUrl, is stored in the global user detail and
            // then persisted.
            Global.getUserDetail ().profileBgs = url;
            UserModel.storeUserInfoForSns ( mContext );
            ToastModel.showGreen ( mContext, R.string.reset_bg_success );
            // This is the only place the screen sets a result; every other exit leaves the
            // default.
            setResult(Activity.RESULT_OK);  // 设置成功返回
            finish ();
        } else {
            rlSetBg.setVisibility ( View.GONE );
            ToastModel.showRed ( mContext, R.string.reset_bg_error );
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
    }

    /**
     * Only arg1 equal to -1 has an effect: it stops the loader and shows the network toast, while
     * 0 and every other value do nothing.
     */
    public class BgSelectHandler extends Handler {
        @Override
        public void handleMessage ( Message msg ) {
            LogUtils.e ( "===Usersetting.what===" , "" + msg.what );
            switch ( msg.arg1 ) {
                case -1:
                    loadingView.dismissLoadingView ();
                    ToastModel.showNetworkError ( mContext );
                    break;
                case 0:
                default:
            }
        }
    }
}
