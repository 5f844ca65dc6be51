/*
 * Shows one overlay state over a video: a play button, a retry button with text, a waiting text, a
 * completion icon or a round progress view. setStatus passes to updateStatus, which picks the
 * visible children for the status and then records it. Loading progress is simulated:
 * startProgressTimer runs a countdown keyed by this view's hash code and raises targetProgress as
 * time passes. Each tick calls advanceProgress, which steps currentProgress toward that target and
 * pushes it to progressView. reset zeroes both values and cancels the keyed countdown; it runs on
 * detach and in the RESET, FAIL, WAITING and COMPLETE branches.
 */
package hy.sohu.com.ui_lib.loading;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.CountDownTimer2;
import unnamed.CountDownUtil;
import unnamed.Logger2;
import unnamed.NetworkUtil2;

/**
 * 用于视频界面的loading条
 *
 * 外部调用使用{@link #setStatus(int)}
 */
public class VideoLoadingBar extends RelativeLayout {

  //当前的状态
  public int status = Status.RESET;
  //目标进度
  public int targetProgress = 0;
  //当前进度
  public int currentProgress = 0;
  /**
   * setProgress fixes its maximum at 100 before every update.
   */
  public HyCircleProgressView progressView;
  // 重试按钮
  public ImageView reloadBtn;
  // 播放按钮
  public ImageView playBtn;
  // 完成后的图标
  public ImageView completeIcon;
  // 重试等文案
  public TextView reloadText;
  /**
   * inflate with attachToRoot true returns the root, so this field is this bar itself, and its
   * visibility calls act on the whole bar.
   */
  public RelativeLayout container;

  /**
   * When set, COMPLETE hides the completion icon.
   */
  public boolean autoReplay = false;

  /**
   * Cancels the countdown keyed by this view so it does not keep updating a detached view.
   */
  @Override
  public void onDetachedFromWindow() {
    Logger2.log("zf_", "onDetachedFromWindow ############  hashcode = " + hashCode());
    reset();
    super.onDetachedFromWindow();
  }

  /**
   * Plain int constants; the setters here accept any int.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {
    int RESET = 0;
    int LOADING = 1;
    int FAIL = 2;
    int PLAYING = 3;
    int WAITING = 4;
    int COMPLETE = 5;
  }

  public VideoLoadingBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoLoadingBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  /**
   * 设置进度条进度目标值
   */
  public void setProgressTarget(int target) {
    targetProgress = target;
    startProgressTimer(false);
  }

  /**
   * 重置进度并取消倒计时
   */
  public void reset() {
    // Leaves status unchanged.
    currentProgress = 0;
    targetProgress = 0;
    setProgress(0);
    CountDownUtil.cancel(String.valueOf(hashCode()));
  }

  public ImageView getPlayBtn() {
    return playBtn;
  }

  public ImageView getReloadBtn() {
    return reloadBtn;
  }

  public int getStatus() { return status; }

  /**
   * Hides the bar itself as well as each child.
   */
  private void hideAllViews() {
    playBtn.setVisibility(View.GONE);
    reloadBtn.setVisibility(View.GONE);
    completeIcon.setVisibility(View.GONE);
    reloadText.setVisibility(View.GONE);
    progressView.setVisibility(View.GONE);
    container.setVisibility(View.GONE);

    setVisibility(View.GONE);
  }

  public final void initViews(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    container = (RelativeLayout) inflater.inflate(R.layout.video_loading_bar, this, true);
    reloadBtn = container.findViewById(R.id.reloadBtnId);
    completeIcon = container.findViewById(R.id.completeIconId);
    playBtn = container.findViewById(R.id.playBtnId);
    progressView = container.findViewById(R.id.progressViewId);
    reloadText = container.findViewById(R.id.reloadTextId);
  }

  /**
   * The reload text is chosen by network state before the switch; WAITING then replaces it.
   * Unknown status values change no views but are still recorded.
   */
  public void updateStatus(int status, String url) {
    boolean isEnabled = NetworkUtil2.INSTANCE.isMobileOrWifi();
    if(!isEnabled) {
      reloadText.setText(getResources().getString(R.string.reloadTextOffline));
    } else {
      reloadText.setText(getResources().getString(R.string.reloadTextOnline));
    }
    switch (status) {
      case Status.RESET:
        Logger2.log("zf_", "RESET ############  currentProgress = " + currentProgress);
        //全部隐藏，播放按钮显示
        reset();

        container.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);
        completeIcon.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
        break;
      case Status.LOADING:
        Logger2.log("zf_", "LOADING ############  mCurStatus = " + this.status);
        //开始进度倒计时
        if (this.status != status) {
          targetProgress = 20;
          startProgressTimer(true);
        }
        break;
      case Status.FAIL:
        //播放失败的处理
        reset();

        Logger2.log("zf_", "FAIL ############  ");
        container.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.VISIBLE);
        completeIcon.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
        break;

      case Status.PLAYING:
        //进度未开始或已满时直接隐藏
        Logger2.log("zf_", "SUCCESS ############  currentProgress = " + currentProgress);
        // Progress between 1 and 99 keeps the bar shown; advanceProgress hides it once it reaches
        // 100, because status becomes PLAYING below.
        if (currentProgress == 0 || currentProgress >= 100) {
          hideAllViews();
          reset();
        }
        break;

      case Status.WAITING:
        reloadText.setText(getResources().getString(R.string.waitingText));
        Logger2.log("zf_", "WAITING ############ ");
        reset();

        container.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);
        completeIcon.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
        break;
      case Status.COMPLETE:
        Logger2.log("zf_", "COMPLETE ############ ");
        reset();

        container.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);
        if (autoReplay) {
          completeIcon.setVisibility(View.GONE);
        } else {
          completeIcon.setVisibility(View.VISIBLE);
        }
        reloadText.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
        break;
    }
    // Set after the switch, so the branches above compare against the previous status.
    this.status = status;
  }

  /**
   * Re-applying LOADING does nothing, since the status is unchanged.
   */
  public void refreshStatus() {
    setStatus(status);
  }

  private void showLoadingViews() {
    container.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.VISIBLE);
    reloadBtn.setVisibility(View.GONE);
    completeIcon.setVisibility(View.GONE);
    playBtn.setVisibility(View.GONE);
    reloadText.setVisibility(View.GONE);

    setVisibility(View.VISIBLE);
  }

  /**
   * One timer per view key; a call while it runs is ignored.
   */
  private void startProgressTimer(final boolean loading){
      if (CountDownUtil.isRunning(String.valueOf(hashCode()))) { return; }
      Logger2.log("zf_", "start hashCode = " + hashCode());
      CountDownUtil.startCountDownWithInterval(String.valueOf(hashCode()), 10, 5000, new CountDownUtil.CountDownListener() {
          @Override
          public void onStart(CountDownTimer2 timer) {
              if (loading) {
                  hideAllViews();
              }
          }

          @Override
          public void onTick(CountDownTimer2 timer, long millisUntilFinished) {
              // 按已过时间逐步提高目标进度
              long consumed = 5000 - millisUntilFinished;
              if (consumed > 1000 && targetProgress < 60) {
                  targetProgress = 60;
              }
              if (consumed > 2000 && targetProgress < 80) {
                  targetProgress = 80;
              }
              if (consumed > 3000 && targetProgress < 90) {
                  targetProgress = 90;
              }
              if (consumed > 4000 && targetProgress < 98) {
                  targetProgress = 98;
              }
              // In loading mode progress holds still for the first 2000 ms.
              if (loading && consumed > 2000) {
                  showLoadingViews();

                  advanceProgress();
              } else if (!loading) {
                  advanceProgress();
              }
          }

          @Override
          public void onFinish(CountDownTimer2 timer) { advanceProgress(); }
      });
  }

  /**
   * 设置进度
   */
  public void setProgress(int progress) {
    progressView.setMax(100);
    progressView.setProgress(progress);
  }

  /**
   * 设置重试等文案
   */
  public void setReloadText(String text) {
    reloadText.setText(text);
  }

  /**
   * Steps are 2, 4, 6, 4, 2 and 1 below 20, 40, 60, 80, 90 and above, plus 2 each while PLAYING. A
   * step can pass the target: 58 with target 60 becomes 64.
   */
  private void advanceProgress() {
    if (currentProgress <  targetProgress) {
      int addition = status == Status.PLAYING ? 2 : 0;
      if (currentProgress < 20) {
        currentProgress += (2 + addition);
      } else if (currentProgress < 40) {
        currentProgress += (2 + addition + 2);
      } else if (currentProgress < 60) {
        currentProgress += (2 + addition + 4);
      } else if (currentProgress < 80) {
        currentProgress += (2 + addition + 2);
      } else if (currentProgress < 90) {
          currentProgress += (2 + addition);
      } else {
        currentProgress += (1 + addition);
      }
      // 不播放的时候，最大进度98
      if (currentProgress >= 100) {
        currentProgress = status == Status.PLAYING ? 100 : 98;
      }

      setProgress(currentProgress);
    } else {
      // Only at 100 while PLAYING does the bar hide and reset.
      if (currentProgress >= 100) {
        Logger2.log("zf_","进度100 ############  mCurStatus = " + this.status + "，currentProgress " +currentProgress);
        if(status == Status.PLAYING) {
          hideAllViews();
          reset();
        }
      }
    }
  }

  /**
   * Records the status without touching views; it still changes LOADING's check and
   * advanceProgress's step size.
   */
  public void applyStatus(int status) {
    this.status = status;
  }

  public void setAutoReplay(boolean autoReplay) {
    this.autoReplay = autoReplay;
  }

  public void setStatus(int status) {
    updateStatus(status, "");
  }
}
