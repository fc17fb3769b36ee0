// Stand-in for the support library's LinearLayoutManager (com.android.support:recyclerview-v7,
// which no registry here serves): the RecyclerView stand-in always lays out a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
