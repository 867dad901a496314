package com.software.univision.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that can be placed relative to its anchor view.
 */
public class RelativePopupWindow extends PopupWindow {

    /** Vertical position: the popup sits above the anchor (any other value: below). */
    public static final int ABOVE = 1;
    /** Horizontal position: the popup is centred on the anchor (any other value: left aligned). */
    public static final int CENTER = 0;

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        // Offsets are relative to the anchor's bottom-left corner.
        int x = horizPos == CENTER ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertPos == ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }
}
