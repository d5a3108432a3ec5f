// Stand-in for the support library's action extras helper: maps each action's extras by index.
package notification;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public final class ActionExtras {
    // null when no action has extras.
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> list) {
        SparseArray<Bundle> map = null;
        for (int i = 0; i < list.size(); i++) {
            Bundle extras = list.get(i);
            if (extras != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(i, extras);
            }
        }
        return map;
    }
}
