// Stand-in for the XPopup library: builder of the popups the app uses.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingPopupView asLoading() {
            return new LoadingPopupView(context);
        }
    }
}
