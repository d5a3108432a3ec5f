/*
 * Turns an activity result code and its optional data intent into an androidx ActivityResult. The
 * work happens in parseResult. Every other abstract member of ResultContract is overridden here to
 * throw UnsupportedOperationException. The base class's non-abstract defaults stay in effect. Code
 * that holds this object as a ResultContract should therefore call only parseResult and those
 * defaults.
 */
package behavior;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.carousel.CarouselLayoutManager;

import asyncresult.ResultFuture;
import asyncresult.ResultListener;
import asyncresult.ResultWaiter;

import futures.TaskFuture;
import futures.TaskListener;
import futures.TaskWaiter;

import layoutstate.ChildState;

import viewstate.ViewState;

/**
 * Final, so these throwing overrides can't be replaced by a subclass. Only the members
 * ResultContract declares abstract are overridden. Its concrete helpers, such as canSwipe
 * returning false, onAttach doing nothing and getInitialIndex returning 0, keep their base
 * behaviour on this type.
 */
public final class ActivityResultContract extends ResultContract {
    /**
     * Builds a new ActivityResult on every call, with the code and intent passed through unchanged
     * and nothing checked or copied here. For example, -1 (RESULT_OK) with a data intent gives an
     * ActivityResult holding both. A null intent is stored as null rather than rejected.
     */
    @Override
    public final Object parseResult(Intent intent, int i) {
        return new ActivityResult(i, intent);
    }

    // Members below are not supported by this contract.

    @Override
    public final int measureMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Any caller that reaches this member through a ResultContract reference gets an unchecked
        // exception instead of a value. That exception propagates straight out of the calling
        // layout or behaviour code.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldTransition(TaskFuture swipeBehaviorPhase, TaskListener previous, TaskListener transientListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldChange(TaskFuture swipeBehaviorPhase, Object oldValue, Object newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldChangeState(TaskFuture swipeBehaviorPhase, TaskWaiter oldState, TaskWaiter newState) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int computeOffset(View view, int constraint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getMinSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getMaxSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getLayoutHeight(CoordinatorLayout root) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isAtThreshold(float offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isFlinging(float velocityX, float velocityY) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ChildState createChildState(CarouselLayoutManager layoutManager, View child) {
        throw new UnsupportedOperationException();
    }

    /**
     * ResultContract.postTypeface posts a call to this method on the main looper. On this type, a
     * posted typeface throws later on the main thread, not in the thread that posted it.
     */
    @Override
    public final void applyTypeface(Typeface typeface) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void bindState(ViewState viewState) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onIndexSelected(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDrag(View host, float dragX, float dragY) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTransitionEnd(ResultWaiter swipeBehaviorState, ResultWaiter carouselState) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTaskStarted(ResultWaiter state, Thread thread) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDetach() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean canScroll(View host, int direction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final float getFraction(int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldRetain(ResultFuture jobAppState, ResultListener jobRequest, ResultListener event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldRetainObj(ResultFuture jobAppState, Object jobRequest, Object event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean shouldRetainState(ResultFuture jobAppState, ResultWaiter oldState, ResultWaiter state) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int computeScroll(View host, int constraint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getTotal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int measureChild(View child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getCurrentIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isChildVisible(View child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onError(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

    /**
     * ResultContract.postIntResult delivers its value through this method on the main looper.
     * Posting a result to this contract therefore raises the exception inside the main thread's
     * message loop.
     */
    @Override
    public final void onIntResult(int result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void applyTypefaceStyle(Typeface typeface, boolean bold) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void layoutChild(View child, int left, int top) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStateSwap(TaskWaiter viewState, TaskWaiter logState) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStateThread(TaskWaiter viewState, Thread thread) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isDraggable(View host, float dragX) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFinish() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int margin, int flags) {
        throw new UnsupportedOperationException();
    }
}
