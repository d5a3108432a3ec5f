/*
 * Defines one wide abstract contract that mixes result parsing, layout measuring, swipe and
 * carousel callbacks, task-state hooks and typeface handling. Each subclass has to implement all
 * of them. A few members have concrete defaults: canSwipe returns false, getChildOffset and
 * getInitialIndex return 0, and onAttach and onChildAdded do nothing. The two post helpers hand a
 * value to the main looper. The matching abstract callback then runs later on the main thread,
 * whatever thread posted it.
 */
package behavior;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.carousel.CarouselLayoutManager;

import asyncresult.ResultFuture;
import asyncresult.ResultListener;
import asyncresult.ResultWaiter;

import config.Config;

import futures.TaskFuture;
import futures.TaskListener;
import futures.TaskWaiter;

import layoutstate.ChildState;

import viewstate.ViewState;

public abstract class ResultContract {
    /**
     * Each of the four constructors stores nothing. The int, Object and Config arguments are
     * ignored, so an instance's state comes only from its subclass.
     */
    public ResultContract() {
    }

    /**
     * Creates a Handler on the main looper on each call and queues the call to onIntResult. The
     * call does not run before this returns, and any exception it throws surfaces on the main
     * thread.
     */
    public final void postIntResult(final int result) {
        new Handler(Looper.getMainLooper()).post(() -> ResultContract.this.onIntResult(result));
    }

    /**
     * Delivers through the main looper in the same way as postIntResult, but calls applyTypeface
     * with the given typeface.
     */
    public final void postTypeface(final Typeface typeface) {
        new Handler(Looper.getMainLooper()).post(() -> ResultContract.this.applyTypeface(typeface));
    }

    public ResultContract(int value) {
    }

    public ResultContract(Object value) {
    }

    public ResultContract(Config config) {
    }

    public abstract int measureMargin(final ViewGroup.MarginLayoutParams marginLayoutParams);

    /**
     * Defaults to false, so a subclass must override this for swiping to be reported as allowed.
     */
    public boolean canSwipe() {
        return false;
    }

    public abstract boolean shouldTransition(TaskFuture swipeBehaviorPhase,
                                             TaskListener previous,
                                             TaskListener transientListener);

    public abstract boolean shouldChange(TaskFuture swipeBehaviorPhase,
                                         Object oldValue,
                                         Object newValue);

    public abstract boolean shouldChangeState(TaskFuture swipeBehaviorPhase,
                                              TaskWaiter oldState,
                                              TaskWaiter newState);
    public abstract int computeOffset(final View view, final int constraint);

    public abstract int getMinSize();
    public abstract int getMaxSize();

    public abstract int getLayoutHeight(final CoordinatorLayout root);

    /**
     * Default offset is 0 for every child unless a subclass supplies its own measure.
     */
    public int getChildOffset(View child) {
        return 0;
    }

    public abstract boolean isAtThreshold(float offset);
    public abstract boolean isFlinging(float velocityX, float velocityY);
    public abstract ChildState createChildState(final CarouselLayoutManager layoutManager,
                                                View child);
    public abstract void applyTypeface(final Typeface typeface);
    public abstract void bindState(final ViewState viewState);
    public abstract void onIndexSelected(int index);
    public abstract void onDrag(View host, float dragX, float dragY);
    public abstract void onTransitionEnd(ResultWaiter swipeBehaviorState,
                                         ResultWaiter carouselState);

    public abstract void onTaskStarted(ResultWaiter state, Thread thread);
    /**
     * Unlike onDetach, which is abstract, attaching has a do-nothing default.
     */
    public void onAttach() {
    }

    public abstract void onDetach();

    public abstract boolean canScroll(View host, int direction);
    public abstract float getFraction(int count);
    public abstract boolean shouldRetain(ResultFuture jobAppState,
                                         ResultListener jobRequest,
                                         ResultListener event);

    public abstract boolean shouldRetainObj(ResultFuture jobAppState,
                                            Object jobRequest,
                                            Object event);

    public abstract boolean shouldRetainState(ResultFuture jobAppState,
                                              ResultWaiter oldState,
                                              ResultWaiter state);

    public abstract int computeScroll(View host, int constraint);
    public abstract int getCount();
    public abstract int getTotal();
    public abstract int measureChild(View child);
    public abstract int getCurrentIndex();
    /**
     * The starting position defaults to the first index, 0.
     */
    public int getInitialIndex()
    {
        return 0;
    }
    public abstract boolean isChildVisible(View child);
    public abstract void onError(Throwable throwable);
    public abstract void onIntResult(int result);
    public abstract void applyTypefaceStyle(final Typeface typeface, final boolean bold);
    public void onChildAdded(View child, int index)
    {
        // Default no-op
    }

    public abstract void layoutChild(final View child,
                                     final int left,
                                     final int top);

    /**
     * The result code is passed as given. The returned Object's type is chosen by the subclass: an
     * ActivityResult in one subclass, a permission-to-granted map in the other.
     */
    public abstract Object parseResult(final Intent intent, final int resultCode);

    public abstract void onStateSwap(final TaskWaiter viewState,
                                     final TaskWaiter logState);

    public abstract void onStateThread(final TaskWaiter viewState,
                                       final Thread thread);

    public abstract boolean isDraggable(final View host, final float dragX);
    public abstract void onFinish();

    public abstract void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int margin, int flags);
}
