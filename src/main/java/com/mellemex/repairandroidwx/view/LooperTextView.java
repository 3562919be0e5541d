/*
 * Vertical ticker that cycles a list of strings through two stacked single-line TextViews in a
 * FrameLayout. setTipList shows the first string at once, and start posts a self-reposting
 * runnable on a main-looper Handler. Every 5 s the runnable fills the hidden view with the next
 * string and slides it up and fades it in over 1 s, while the shown view slides up and fades out.
 * A 1 s throttle drops switches that come too close together. Detaching from the window removes
 * the pending runnable, and attaching again restarts it if the ticker had been started before.
 */
package com.mellemex.repairandroidwx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class LooperTextView extends FrameLayout{
    public LooperTextView(Context context) {
        this(context, null);
    }
    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipFrame();
        initAnimation();
    }
    private static final int DEFAULT_TEXT_SIZE = 13;
    /**
     * tip目前的index
     */
    private int curTipIndex = 0;
    private TextView tv_tip_out;
    private TextView tv_tip_in;
    private List<String> tipList;
    /**
     * handler 处理循环
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int ANIM_DELAYED_MILLIONS = 5000;
    private NoticeRunnable mNoticeRunnalbe;
    private static final int ANIM_DURATION = 1000;
    private AnimationSet mExitAnimSet;
    private AnimationSet mEnterAnimSet;
    private static final String DEFAULT_TEXT_COLOR = "#FF8D8D";
    /**
     * Index in tipList of the tip most recently fetched by getNextTip, exposed through
     * getDataPosition so callers can tell which entry was last loaded.
     */
    private int position = 0;
    public int getDataPosition() {
        return position;
    }

    /**
     * Time of the last switch that passed the throttle; it starts at 0, so the first switch always
     * passes.
     */
    private long lastTimeMillis;

    /**
     * Set by start and cleared on detach; while it is true, start does nothing.
     */
    private boolean isStating = false;
    private void initTipFrame() {
        tv_tip_out = newTextView();
        tv_tip_in = newTextView();

        // tv_tip_out is added second, so it is drawn above tv_tip_in where they overlap.
        addView(tv_tip_in);
        addView(tv_tip_out);
    }

    private void updateTip(TextView tv) {
        String nextTip = getNextTip();
        // With no tip available, the view keeps its old text.
        if (!TextUtils.isEmpty(nextTip)) {
            tv.setText(nextTip);
        }
    }

    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // curTipIndex keeps rising while position wraps: with 3 tips, curTipIndex 4 gives position
        // 1 and leaves curTipIndex at 5.
        position = curTipIndex++ % tipList.size();
        return tipList.get(position);
    }

    private void createExitAnimation() {
        // Passing false lets each child animation keep its own interpolator; the duration set on
        // the set applies to both children.
        mExitAnimSet = new AnimationSet(false);
        // Moves from the view's own place up by one parent height, so the text leaves through the
        // top while its alpha goes from 1 to 0.
        TranslateAnimation transAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, -1f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        mExitAnimSet.addAnimation(transAnim);
        mExitAnimSet.addAnimation(alphaAnim);
        mExitAnimSet.setDuration(ANIM_DURATION);
    }

    private void createEnterAnimation() {
        mEnterAnimSet = new AnimationSet(false);
        // Starts one parent height below and ends at the view's own place, so the new text rises
        // in from the bottom while fading in.
        TranslateAnimation transAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        mEnterAnimSet.addAnimation(transAnim);
        mEnterAnimSet.addAnimation(alphaAnim);
        mEnterAnimSet.setDuration(ANIM_DURATION);
    }

    /**
     * 更新tip内容并播放切换动画。
     */
    private void updateTipAndPlayAnimation() {
        // updateTip advances curTipIndex, so the parity flips on each call and the two views
        // alternate. After setTipList, tip 0 shows in tv_tip_out (index becomes 1); the first tick
        // 5 s later fills tv_tip_in with tip 1 and animates it in while tip 0 leaves. With an empty
        // list the index stays put and the same branch repeats.
        if (curTipIndex % 2 == 0) {
            updateTip(tv_tip_out);
            tv_tip_out.setVisibility(VISIBLE);
            if (mEnterAnimSet != null) {
                tv_tip_out.startAnimation(mEnterAnimSet);
            }
            tv_tip_in.setVisibility(GONE);
            if (mExitAnimSet != null) {
                tv_tip_in.startAnimation(mExitAnimSet);
            }
        } else {
            updateTip(tv_tip_in);
            tv_tip_in.setVisibility(VISIBLE);
            if (mEnterAnimSet != null) {
                tv_tip_in.startAnimation(mEnterAnimSet);
            }
            tv_tip_out.setVisibility(GONE);
            if (mExitAnimSet != null) {
                tv_tip_out.startAnimation(mExitAnimSet);
            }
        }
    }


    /**
     * 距上次切换不足一个动画时长时跳过，避免动画错乱
     */
    private void updateTipAndPlayAnimationWithCheck() {
        long now = System.currentTimeMillis();
        // With ANIM_DURATION at 1000 ms, a switch that comes less than a second after the last one
        // is dropped.
        if (now - lastTimeMillis < ANIM_DURATION) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();
        updateTipAndPlayAnimation();
    }

    private TextView newTextView() {
        TextView tv = new TextView(getContext());
        // Both views fill the frame, so they cover the same area and the animations swap one for
        // the other in place; the text is one line, cut with an ellipsis at the end, at 13 dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_TEXT_SIZE);
        return tv;
    }

    public void setTipList(List<String> datas) {
        // The list is held by reference, so later changes to it show up in the coming switches.
        tipList = datas;
        curTipIndex = 0;
        updateTip(tv_tip_out);
        // If the ticker is already running, start returns at once and the existing five-second
        // schedule continues.
        start();
    }

    public void start() {
        // isStating is cleared only when the view leaves its window, so calls after the first do
        // nothing while it is shown.
        if (isStating) {
            return;
        }
        isStating = true;
        // The runnable is created once and reused; removing it before posting leaves only one copy
        // queued.
        if (mNoticeRunnalbe == null) {
            mNoticeRunnalbe = new NoticeRunnable();
        } else {
            mHandler.removeCallbacks(mNoticeRunnalbe);
        }
        mHandler.postDelayed(mNoticeRunnalbe, ANIM_DELAYED_MILLIONS);
    }

    private void initAnimation() {
        createExitAnimation();
        createEnterAnimation();
    }

    private Drawable loadDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0,0,drawable.getMinimumWidth()-10,drawable.getMinimumHeight()-10);
        return drawable;
    }

    public static boolean isListEmpty(List list){
        // True for null as well as for an empty list, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a ticker that was stopped when the view left its window.
        if (mNoticeRunnalbe != null) {
            // mNoticeRunnalbe is set only once start has run, so a view that never received a list
            // is not started here; the first switch follows five seconds after reattaching.
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker with its screen, so the runnable no longer holds the view.
        mHandler.removeCallbacks(mNoticeRunnalbe);
        isStating = false;
    }

    /**
     * Reposts itself after every run, so switching continues every five seconds until the view
     * leaves its window.
     */
    class NoticeRunnable implements Runnable {
        @Override
        public void run() {
            updateTipAndPlayAnimationWithCheck();
            mHandler.postDelayed(this, ANIM_DELAYED_MILLIONS);
        }
    }
}
