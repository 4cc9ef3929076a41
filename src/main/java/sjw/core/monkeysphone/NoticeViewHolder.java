/*
 * A bare RecyclerView holder that wraps a NoticeAdapter row without caching child views.
 */
package sjw.core.monkeysphone;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NoticeViewHolder extends RecyclerView.ViewHolder {

    public NoticeViewHolder(View itemView) {
        super(itemView);
    }

}
