/*
 * Adapts one owner object to three callback interfaces: widget refresh, RecyclerView layout
 * measurement and battery widget record saving. Every method casts the owner to the type its
 * callback needs (WidgetHolder, LayoutManagerBase, ViewInfo for holders, or BatteryWidgetWorker),
 * so the owner must match whichever callbacks are actually invoked, or a ClassCastException
 * follows.
 */
package app.compat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonor.Battery.Widget.BatteryWidgetWorker;

import info.ViewInfo;

import layout.LayoutDelegate;
import layout.LayoutManagerBase;

import widget.WidgetHolder;

public class BatteryWidgetLayoutHelper implements WidgetLayoutCallback, LayoutDelegate, callback.Listener {

    public final Object owner;

    public BatteryWidgetLayoutHelper(Object owner) {
        this.owner = owner;
    }

    public final void notifyOwnerChanged()
    {
        ((WidgetHolder) owner).helper.refresh();
    }

    @Override
    public final int getViewTopWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Reports the visual top, including item decoration and margin: top 100, decoration inset
        // 4 and margin 8 give 88.
        return view.getTop() - params.mDecorInsets.top - params.topMargin;
    }

    @Override
    public final int getViewBottomWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Mirrors the top calculation downward, adding decoration and margin below the view.
        return view.getBottom() + params.mDecorInsets.bottom + params.bottomMargin;
    }

    @Override
    public final int getEndGap() {
        // Owner height minus end padding is the last usable position for content.
        return ((LayoutManagerBase) owner).height - ((LayoutManagerBase) owner).getPaddingEnd();
    }

    @Override
    public final View getChildView(int index) {
        return ((LayoutManagerBase) owner).getChildAt(index);
    }

    @Override
    public final int getChildCount() {
        return ((LayoutManagerBase) owner).getChildCount();
    }

    @Override
    public final int getIndexOf(Object holder) {
        return ((ViewInfo) holder).index;
    }

    @Override
    public final boolean hasFlag(Object holder) {
        return ((ViewInfo) holder).selected;
    }

    @Override
    public final void refreshBatteryWidget() {
        BatteryWidgetWorker.saveSentRecord((BatteryWidgetWorker) owner, "\u56d7");
    }

    @Override
    public final void redrawBatteryWidget() {
        // Shares the refresh marker string, so redraw and refresh save identical records.
        BatteryWidgetWorker.saveSentRecord((BatteryWidgetWorker) owner, "\u56d7");
    }

    @Override
    public final void stopBatteryWidget() {
        // Stopping saves a different marker from refresh and redraw.
        BatteryWidgetWorker.saveSentRecord((BatteryWidgetWorker) owner, "\u53e3");
    }

}
