// Stand-in for a background work manager library: builds the input data of a request.
package datautil;

import java.util.HashMap;

import work.WorkData;

public final class DataBuilder {
    public final HashMap<String, Object> values;

    public DataBuilder(int capacity) {
        values = new HashMap<>(capacity);
    }

    public WorkData build() {
        return new WorkData(new HashMap<>(values));
    }
}
