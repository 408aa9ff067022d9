/*
 * Click handler fixed to one list row; a click hands that row to the adapter's web view opener,
 * exactly like the action listener.
 */
package talvifen.toyota.ui.adapter;

import android.view.View;

class ItemOpenClickListener implements View.OnClickListener {
    final MainActivityAdapter adapter;
    private final int position;

    ItemOpenClickListener(MainActivityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItemWebView(position);
    }
}
